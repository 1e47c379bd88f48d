/*
 * Coordinates popups across the app. Actions go into priority-sorted queues: one per target
 * Activity class, plus one global queue for actions with no target. While a token handed out for
 * an Activity class is still open, no other action is taken for that class. The chosen action's
 * callback is run through ThreadUtils.runAsync with that token, and passing the token to dismiss
 * lets the next queued action be taken. Lifecycle callbacks track the resumed Activity, retry on
 * every resume and dismiss on destroy when the intent carries a token. A read/write lock guards
 * the store and the shown-token map.
 */
package net.calnevio.store.ahacomponent.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.collection.LongSparseArray;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.calnevio.store.thread.ThreadUtils;

/**
 * 用于简单统一的协调弹窗的显示冲突问题
 * <p>
 * Used to simply and uniformly coordinate the display conflicts of popups
 */
public class ViewDialogDispatcher {

    /**
     * Sorts higher priority first, then earlier addNanoTime first. Actions with a null priority
     * come after every prioritised one. Example: priorities 5, null and 9, added in that order,
     * sort as 9, 5, null. The same action instance on both sides short-circuits to 0.
     */
    private static int compareDisplayInfo(DisplayInfo o1, DisplayInfo o2) {
        if (o1.dialogAction == o2.dialogAction) {
            return 0;
        }

        final Integer priority1 = o1.dialogAction.priority;
        final Integer priority2 = o2.dialogAction.priority;
        if (priority1 == null) {
            if (priority2 == null) {
                return Long.compare(o1.addNanoTime, o2.addNanoTime);
            }
            return 1;
        }

        if (priority2 == null) {
            return -1;
        }

        //由高优先级到低优先级排列
        final int prioritySub = Integer.compare(priority2, priority1);
        if (prioritySub == 0) {
            return Long.compare(o1.addNanoTime, o2.addNanoTime);
        }

        return prioritySub;
    }

    /**
     * Pairs an action with its insertion time. That time is both the ordering tie-breaker and the
     * token later handed to the callback and kept in shownTokens.
     */
    private static class DisplayInfo {

        /**
         * 用于判重和显示排序
         */
        private final long addNanoTime;

        private final ViewDialogAction dialogAction;

        public DisplayInfo(long addNanoTime, ViewDialogAction dialogAction) {
            this.addNanoTime = addNanoTime;
            this.dialogAction = dialogAction;
        }

        @Override
        public String toString() {
            return "DisplayInfo{" +
                    "addNanoTime=" + addNanoTime +
                    ", dialogAction=" + dialogAction +
                    '}';
        }
    }

    /**
     * The list is kept sorted by compareDisplayInfo, so index 0 is always the next entry to show;
     * poll and peek work only on that head.
     */
    private static class DisplayQueue {

        private final ArrayList<DisplayInfo> items = new ArrayList<>();

        public void insert(long nanoTime, ViewDialogAction action) {
            DisplayInfo displayInfo = new DisplayInfo(nanoTime, action);
            int index = Collections.binarySearch(items, displayInfo, comparator());
            // A non-negative result means binarySearch found an entry comparing equal, and the
            // insert is dropped. Otherwise -index - 1 is the insertion point that keeps the list
            // sorted.
            if (index < 0) {
                items.add(-index - 1, displayInfo);
            }
        }

        public boolean isEmpty() {
            return items.isEmpty();
        }

        public DisplayInfo peek() {
            if (items.size() > 0) {
                return items.get(0);
            }
            return null;
        }

        /**
         * 根据优先级而不是添加顺序取一个
         */
        public DisplayInfo poll() {
            if (items.size() > 0) {
                return items.remove(0);
            }
            return null;
        }

        /**
         * 按tag删除
         */
        public void removeByTag(String tag) {
            if (items.isEmpty()) {
                return;
            }
            // Tag is not a sort key, so this is a linear scan that removes every match. A null tag
            // matches entries whose tag is null, through Objects.equals.
            for (Iterator<DisplayInfo> it = items.iterator(); it.hasNext(); ) {
                DisplayInfo displayInfo = it.next();
                if (Objects.equals(displayInfo.dialogAction.tag, tag)) {
                    it.remove();
                }
            }
        }

        public DisplayInfo removeAction(ViewDialogAction action) {
            DisplayInfo displayInfo = new DisplayInfo(0L, action);
            int index = Collections.binarySearch(items, displayInfo, comparator());
            if (index >= 0) {
                return items.remove(index);
            }
            return null;
        }
    }

    private static Comparator<DisplayInfo> comparator() {
        return (o1, o2) -> compareDisplayInfo(o1, o2);
    }

    /**
     * Each wrapper below drops a queue as soon as it becomes empty: runOp nulls globalQueue and
     * applyAt removes the map entry. So an existing queue always has items, which hasQueue and
     * size rely on.
     */
    private static class DialogStore {

        private final ArrayMap<Class<? extends Activity>, DisplayQueue> queuesByActivity = new ArrayMap<>();
        private DisplayQueue globalQueue;

        private void add(ViewDialogAction action) {
            final Class<? extends Activity> onWhichView = action.onWhichView;
            DisplayQueue queue;
            if (onWhichView == null) {
                if (globalQueue == null) {
                    globalQueue = new DisplayQueue();
                }

                queue = globalQueue;
            } else {
                queue = queuesByActivity.get(onWhichView);
                if (queue == null) {
                    queue = new DisplayQueue();
                    queuesByActivity.put(onWhichView, queue);
                }
            }
            // System.nanoTime at insert becomes the entry's tie-breaker and, later, its show
            // token.
            queue.insert(System.nanoTime(), action);
        }

        private void clear() {
            queuesByActivity.clear();
            globalQueue = null;
        }

        /**
         * 判断某个Activity 是否有queue
         */
        private boolean hasQueue(Class<? extends Activity> activityClass) {
            // While any global action is pending, every Activity class counts as having something
            // to show.
            if (globalQueue != null) {
                return true;
            }

            return queuesByActivity.containsKey(activityClass);
        }

        private static DisplayInfo takeFirst(DisplayQueue queue) {
            System.nanoTime();
            return queue.poll();
        }

        /**
         * Uses whichever of the Activity's own queue and the global queue exists. When both exist,
         * takeBest compares their heads.
         */
        private DisplayInfo takeFor(Class<? extends Activity> activityClass) {
            int index = queuesByActivity.indexOfKey(activityClass);

            DisplayQueue globalQueue = this.globalQueue;
            if (index < 0) {
                //如果没有和Activity的队列,但是还有全局队列,只能从全局队列取
                if (globalQueue == null) {
                    //如果还没,就不取了
                    return null;
                }

                return runOp(ACT_TAKE, null);
            }

            if (globalQueue == null) {
                //如果Activity队列有元素,并且全局队列没有,只能从Activity取
                return applyAt(index, ACT_TAKE, null);
            }

            //activityQueue和globalQueue都有
            //两个里面都peek出最好的元素,并比较,去取
            return takeBest(index);
        }

        private DisplayInfo takeBest(int index) {
            DisplayQueue activityQueue;
            DisplayInfo actInfo;
            DisplayInfo globalInfo;
            activityQueue = queuesByActivity.valueAt(index);
            actInfo = activityQueue.peek();
            globalInfo = globalQueue.peek();

            if (actInfo == null) {
                //这种情况也不会发生,不会保存空的queue
                return runOp(ACT_TAKE, null);
            }

            if (globalInfo == null) {
                return applyAt(index, ACT_TAKE, null);
            }

            // A negative result means the Activity's head ranks first. On equal priority the
            // earlier insertion wins. Example: an Activity entry and a global entry both have
            // priority 3, and the global one was added first; the compare is positive, so the
            // global entry is taken.
            if (compareDisplayInfo(actInfo, globalInfo) < 0) {
                return applyAt(index, ACT_TAKE, null);
            } else {
                return runOp(ACT_TAKE, null);
            }
        }

        /**
         * Operation codes shared by applyOp, runOp and applyAt, so that each wrapper can apply the
         * empty-queue cleanup after any operation.
         */
        private static final int ACT_TAKE = 1;
        private static final int ACT_REMOVE_ACTION = 2;
        private static final int ACT_REMOVE_BY_TAG = 3;

        /**
         * 对指定queue执行op
         */
        private static DisplayInfo applyOp(DisplayQueue queue, int op, Object param) {
            // Only ACT_TAKE and ACT_REMOVE_ACTION return an entry; ACT_REMOVE_BY_TAG yields null.
            // Any other code throws IllegalArgumentException.
            DisplayInfo info = null;
            switch (op) {
                case ACT_TAKE:
                    info = takeFirst(queue);
                    break;
                case ACT_REMOVE_ACTION:
                    info = queue.removeAction((ViewDialogAction) param);
                    break;
                case ACT_REMOVE_BY_TAG:
                    queue.removeByTag((String) param);
                    break;
                default:
                    throw new IllegalArgumentException("op = " + op + " , param = "+param);
            }
            return info;
        }

        /**
         * 对于globalQueue,使用op
         */
        private DisplayInfo runOp(int op, Object param) {
            DisplayInfo info = null;
            if (globalQueue != null) {
                info = applyOp(globalQueue, op, param);
                if (globalQueue.isEmpty()) {
                    globalQueue = null;
                }
            }
            return info;
        }

        /**
         * 对于指定索引的queue,使用op
         */
        private DisplayInfo applyAt(int index, int op, Object param) {
            // A negative index, meaning the class has no queue in the map, yields null and changes
            // nothing.
            if (index < 0) {
                return null;
            }
            DisplayQueue queue = queuesByActivity.valueAt(index);
            DisplayInfo info = applyOp(queue, op, param);
            if (queue.isEmpty()) {
                queuesByActivity.removeAt(index);
            }
            return info;
        }

        /**
         * Counts queues, not items: one for each Activity class with pending entries, plus one if
         * the global queue exists.
         */
        private int size() {
            return queuesByActivity.size() + (globalQueue != null ? 1 : 0);
        }
    }

    /**
     * 用于判重,确保如果同时弹出多个，只弹出第一个，其余的等下次再描述
     */
    private static class ShowToken {
        /**
         * Remembers which Activity class a handed-out popup belongs to, so isNotShowing can hold
         * back further popups for that class.
         */
        private final long token;
        private final Class<?> activityClass;

        private ShowToken(long token, Class<?> activityClass) {
            this.token = token;
            this.activityClass = activityClass;
        }
    }

    /**
     * Tokens handed out and not yet dismissed, keyed by token value.
     */
    private final LongSparseArray<ShowToken> shownTokens = new LongSparseArray<>();
    private final DialogStore displayStore = new DialogStore();
    private final ActivityCallbacks lifecycleCallbacks = new ActivityCallbacks();
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * Lifecycle tracking starts only when this constructor registers. An Activity already resumed
     * at that point stays unknown until its next resume.
     */
    public ViewDialogDispatcher(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * Null actions are ignored. The action is stored, then something is tried at once for the
     * resumed Activity. The callback is dispatched only after the write lock is released.
     */
    public void enqueue(ViewDialogAction action) {
        if (action == null) {
            return;
        }
        Object[] shownInfo = null;
        writeLock.lock();
        displayStore.add(action);
        shownInfo = takeFor(lifecycleCallbacks.resumedActivity);
        writeLock.unlock();

        dispatchAsync(shownInfo);
    }

    /**
     * Drops every queued action and forgets every shown token. Later dismiss calls with old tokens
     * then do nothing, and new actions can be taken right away.
     */
    public void dismissAll() {
        writeLock.lock();
        displayStore.clear();
        shownTokens.clear();
        writeLock.unlock();
    }

    /**
     * Tokens are addNanoTime values, and zero or negative counts as no token; 0 is the default
     * read in onActivityDestroyed. Only a token still in shownTokens leads to taking the next
     * action, so a repeated dismiss has no effect.
     */
    public void dismiss(long token) {
        if (token <= 0) {
            return;
        }
        Object[] shownInfo = null;
        writeLock.lock();
        int i = shownTokens.indexOfKey(token);
        if (i >= 0) {
            shownTokens.removeAt(i);
            shownInfo = takeFor(lifecycleCallbacks.resumedActivity);
        }
        writeLock.unlock();

        dispatchAsync(shownInfo);
    }

    private boolean canShow(Class<? extends Activity> activityClass) {
        return displayStore.size() > 0
                && displayStore.hasQueue(activityClass)
                && isNotShowing(activityClass);
    }

    /**
     * Returns true when no open token belongs to this exact class, compared by reference.
     */
    private boolean isNotShowing(Class<?> activityClass) {
        int size = shownTokens.size();
        if (size <= 0) {
            return true;
        }

        boolean found = false;
        for (int i = 0; i < size; i++) {
            if (shownTokens.valueAt(i).activityClass == activityClass) {
                found = true;
                break;
            }
        }

        return found == false;
    }

    private Object[] takeFor(Activity activity) {
        if (activity == null) {
            return null;
        }

        return take(activity.getClass());
    }

    /**
     * The caller must hold the write lock. The array holds the ShowToken at index 0 and the
     * DisplayInfo at index 1, the layout dispatchCallback reads.
     */
    private Object[] take(Class<? extends Activity> activityClass) {
        if (!canShow(activityClass)) {
            return null;
        }

        DisplayInfo displayInfo = displayStore.takeFor(activityClass);
        if (displayInfo == null) {
            return null;
        }

        long token = displayInfo.addNanoTime;
        ShowToken showToken = new ShowToken(token, activityClass);

        //应该之前不存在这个key
        shownTokens.put(token, showToken);
        return new Object[]{showToken, displayInfo};
    }

    private class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Set on resume and cleared on pause only if the pausing Activity is the recorded one, so
         * a late pause of an older Activity does not clear a newer one.
         */
        private volatile Activity resumedActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }


        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == resumedActivity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * When the destroyed Activity's intent has the extra key_view_dialog_token, that token
         * goes to dismiss. This frees its class and lets the next action show. Without the extra
         * nothing happens.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            final Intent intent = activity.getIntent();
            if (intent.hasExtra("key_view_dialog_token")) {
                long token = intent.getLongExtra("key_view_dialog_token", 0L);
                dismiss(token);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
            showPendingFor(activity);
        }
    }

    /**
     * 在Activity {@link Activity#onResume()} 的时候弹出
     */
    private void showPendingFor(Activity activity) {
        System.currentTimeMillis();
        Object[] shownInfo = null;
        Class<? extends Activity> activityClass = activity.getClass();
        // A cheap check under the read lock spares the write lock when there is nothing to show.
        // take checks canShow again under the write lock, because state can change between the two
        // locks.
        readLock.lock();
        boolean needTake = canShow(activityClass);
        readLock.unlock();

        if (needTake) {
            writeLock.lock();
            shownInfo = take(activityClass);
            writeLock.unlock();
        }

        dispatchAsync(shownInfo);
    }

    private void dispatchCallback(Object[] shownInfo) {
        DisplayInfo displayInfo = (DisplayInfo) shownInfo[1];
        ShowToken showToken = (ShowToken) shownInfo[0];
        final ViewDialogAction dialogAction = displayInfo.dialogAction;
        final ViewDialogAction.ViewDialogCallback callback = dialogAction.callback;
        callback.onDisplay(this, showToken.token);
    }

    private void dispatchAsync(Object[] shownInfo) {
        if (shownInfo == null) {
            return;
        }

        // The callback is handed to ThreadUtils.runAsync instead of being called inline, so
        // onDisplay never runs while this class holds its lock.
        ThreadUtils.runAsync(() -> {
            dispatchCallback(shownInfo);
        });
    }

}
