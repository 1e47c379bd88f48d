/*
 * Keyed store whose values come out by priority. A HashMap gives direct lookup of each key's node,
 * and a SparseArray maps each priority to a LinkedList bucket whose head is the most favoured
 * entry. put, remove and drainTo keep the two structures in step and never leave an empty bucket
 * stored, so the last SparseArray index is always the highest live priority. put reports what
 * changed as a bit mask that the static flag helpers read. No method is synchronized.
 */
package com.transsion.game.download;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 以优先级队列的方式弹出
 *
 * 类似LruCache, 维护了两个数据:
 * 1. 一个按优先级和时间顺序排列的数值表
 * 2. 一个key对应的数值的hashMap
 *
 * 删除时用HashMap和数组内的链表的组合来找到数据
 * */
public class PriorityLruCache<K, V> {

    /**
     * Maps each key to its node; its size is the entry count, and get and contains read from it.
     */
    private final HashMap<K, LruNode<K, V>> entryMap = new HashMap<>();
    /**
     * SparseArray keeps its keys sorted in ascending order, so index size-1 holds the
     * highest-priority bucket.
     */
    private final SparseArray<LinkedList<LruNode<K, V>>> priorityBuckets = new SparseArray<>();

    /**
     * 顶起某个下载任务的元素
     *
     * 有两种情况：
     * 1. 已经在队头了，啥也不用干
     * 2. 不在队头的话，要用链表找它，然后删掉然后再塞到头上
     *
     * @return [true] 之前已经在队头了，没有变化
     * */
    private boolean bumpToHead(LruNode<K, V> node) {
        int priority = node.priority;
        LinkedList<LruNode<K, V>> linkedList = priorityBuckets.get(priority);
        // Buckets are never left empty, so getFirst cannot fail here. A missing bucket means the
        // map and the buckets have diverged.
        if (linkedList == null) throw new IllegalStateException("map has element but LinkedList is empty");
        LruNode<K, V> LruNode = linkedList.getFirst();
        // Equality compares key, value and priority, so the remove below drops this node or an
        // equal one.
        boolean b = Objects.equals(LruNode, node);
        if (!b) {
            linkedList.remove(node);
            linkedList.addFirst(node);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将任务添加到链表的头部还是尾部
     * @param node 待添加的任务节点
     * @param head [true] 以LIFO的方式放到Element当前优先级的队头
     *             [false] 以FIFO的方式放到Element末尾
     * @param availableBuckets 可复用的优先级链表
     * */
    private void insertNode(LruNode<K, V> node, boolean head, LinkedList<LruNode<K, V>> availableBuckets) {
        int priority = node.priority;
        LinkedList<LruNode<K, V>> bucket = priorityBuckets.get(priority);
        if (bucket == null) {
            // A list freed by removeNode is reused for the new priority instead of allocating a
            // new one.
            if (availableBuckets == null) {
                availableBuckets = new LinkedList<>();
            }
            bucket = availableBuckets;
            priorityBuckets.put(priority, bucket);
        }
        if (head) {
            bucket.addFirst(node);
        } else {
            bucket.addLast(node);
        }
    }

    /**
     * 删除插入的元素。
     * 删除该元素时，有可能导致元素链表为空。
     * 遇到该种情况的话，返回该可用的链表
     * */
    @Nullable
    private LinkedList<LruNode<K, V>> removeNode(LruNode<K, V> node) {
        int priority = node.priority;
        int index = priorityBuckets.indexOfKey(priority);
        if (index < 0) return null;
        LinkedList<LruNode<K, V>> bucket = priorityBuckets.valueAt(index);
        boolean found = bucket.remove(node);
        // Deleting emptied buckets keeps peekTop and forEachUntil from meeting an empty list, and
        // the freed list is handed back for reuse.
        if (found && bucket.size() <= 0) {
            priorityBuckets.removeAt(index);
            return bucket;
        }
        return null;
    }

    /**
     * @return 内容是否已经添加
     * */
    public boolean contains(K key) {
        return entryMap.containsKey(key);
    }

    public void forEachUntil(EntryPredicate<K, V> predicate) {
        int size = priorityBuckets.size();
        if (size <= 0) return;
        // Visits the highest priority first and runs head to tail within each bucket. It stops at
        // the first entry for which the predicate returns true.
        for (int i = size - 1; i >= 0; i--) {
            LinkedList<LruNode<K, V>> LruNodes = priorityBuckets.valueAt(i);
            for (LruNode<K, V> LruNode : LruNodes) {
                if (predicate.test(LruNode.key, LruNode.value)) {
                    return;
                }
            }
        }
    }

    /**
     * 通过Key来获取对象。 LinkedList只支持O(n)的查询，
     * 所以查询的时候只能从entryMap上查询
     * */
    public V get(K key) {
        LruNode<K, V> node = entryMap.get(key);
        return node == null ? null : node.value;
    }

    /**
     * 实现有点类似栈，有元素优先弹出优先级更高且更近加入的
     * */
    public V peekTop() {
        int size = priorityBuckets.size();
        if (size <= 0) {
            return null;
        }
        // Only looks and leaves the entry in place. With buckets 1:[a] and 5:[c,b], it returns c.
        LinkedList<LruNode<K, V>> topBucket = priorityBuckets.valueAt(size - 1);
        LruNode<K, V> first = topBucket.peekFirst();
        return first != null ? first.value : null;
    }

    private static class LruNode<K, V> {

        private final K key;
        private final V value;
        /**
         * Mutable so that put can move a node between buckets. It takes part in equals and
         * hashCode.
         */
        private int priority;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LruNode<?, ?> LruNode = (LruNode<?, ?>) o;
            return priority == LruNode.priority
                    && Objects.equals(key, LruNode.key)
                    && Objects.equals(value, LruNode.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value, priority);
        }

        private LruNode(K key, V value, int priority) {
            this.key = key;
            this.value = value;
            this.priority = priority;
        }
    }


    public interface EntryPredicate<K, V> {
        boolean test(K key, V val);
    }


    public int put(K key, V value, int priority, boolean moveToHead) {
        LruNode<K, V> node = entryMap.get(key);
        int adjustFlags;
        if (node == null) {
            node = new LruNode<>(key, value, priority);
            insertNode(node, moveToHead, null);
            entryMap.put(key, node);
            adjustFlags = 1;
        } else {
            // An existing key keeps its first value; put only changes that entry's priority or
            // position.
            int newPriority = priority;
            if (node.priority != newPriority) { // priority change
                // The node is removed under its old priority before that priority changes, because
                // removeNode finds the bucket and matches the node by priority. The emptied list,
                // if any, is then reused.
                LinkedList<LruNode<K, V>> availableBuckets = removeNode(node);
                node.priority = newPriority;
                insertNode(node, moveToHead, availableBuckets);
                // 6 is 4|2, meaning the priority changed and the node was placed at the head. 4
                // alone means it was appended to the new bucket's tail.
                adjustFlags = moveToHead ? 6 : 4;
            } else if (moveToHead) {
                boolean done = bumpToHead(node);
                // Gives 0 when the node was already first and 2 when it had to be moved.
                adjustFlags = done ? 0 : 2;
            } else {
                adjustFlags = 0;
            }
        }
        return adjustFlags;
    }

    public V remove(K key) {
        // The map entry goes first, then removeNode drops the bucket if it became empty.
        LruNode<K, V> node = entryMap.remove(key);
        if (node != null) {
            removeNode(node);
            return node.value;
        }
        return null;
    }

    /**
     * 清空缓存，若out不为null则按优先级从高到低把值追加到out末尾
     * */
    public void drainTo(List<V> out) {
        // The map is cleared up front, and buckets are removed from the top index down, so
        // removeAt(i) never shifts an index still to be visited.
        entryMap.clear();
        int size = priorityBuckets.size();
        boolean consume = out != null;
        for (int i = size - 1; i >= 0; i--) {
            LinkedList<LruNode<K, V>> LruNodes = priorityBuckets.valueAt(i);
            priorityBuckets.removeAt(i);
            if (consume) {
                for (LruNode<K, V> node : LruNodes) {
                    out.add(node.value);
                }
            }
        }
    }

    public int size() {
        return entryMap.size();
    }

    /**
     * Flag bits from put: 1 means a new entry, 2 means moved to the head, 4 means the priority
     * changed.
     */
    public static boolean isNewCreate(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean isPriorityAdjust(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean isAdjustToHead(int flags) {
        return (flags & 2) != 0;
    }

    // 用于辅助打印日志
    public static String describeAdjustFlags(int flags) {
        // A separator follows each name. For example, 6 gives "ADJUST_TO_HEAD | ADJUST_PRIORITY |
        // ", and 0 gives "NO ADJUST".
        String flip = "";
        if (isAdjustToHead(flags)) {
            flip += "ADJUST_TO_HEAD | ";
        }
        if (isPriorityAdjust(flags)) {
            flip += "ADJUST_PRIORITY | ";
        }
        if (isNewCreate(flags)) {
            flip += "ADJUST_NEW_CREATE | ";
        }
        if (flip.length() <= 0) {
            flip = "NO ADJUST";
        }
        return flip;
    }

}
