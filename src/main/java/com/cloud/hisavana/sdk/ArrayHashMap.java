/*
 * A compact key-to-value map that keeps its entries in two parallel arrays. One is an int array of
 * key hash codes kept sorted; the other is an Object array holding each key next to its value. A
 * lookup binary-searches the hash array, then checks neighbours with the same hash using equals,
 * and null keys are filed under hash 0. put and removeAt shift the tail of both arrays to insert
 * or remove, growing by half when full and shrinking large arrays that fall below a third used.
 * Arrays of capacity 4 and 8 are recycled through two static chained caches shared by all
 * instances under one class lock, and reallocating mutators throw ConcurrentModificationException
 * when count changed meanwhile.
 */
package com.cloud.hisavana.sdk;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class ArrayHashMap<K, V> {
    /**
     * How many arrays each cache currently holds; freeArrays stops adding once a cache reaches 10.
     */
    static int smallCacheSize;
    static int largeCacheSize;
    /**
     * Heads of the caches for capacity-4 and capacity-8 arrays. In a cached Object array, slot 0
     * links to the next cached array and slot 1 holds its matching hash array.
     */
    static Object[] smallArrayCache;
    static Object[] largeArrayCache;

    /**
     * Hash codes of entries 0..count-1, kept sorted so binarySearch can find them; a null key is
     * stored as 0.
     */
    int[] hashes = HashContainerHelpers.EMPTY_INTS;
    /**
     * Keys and values interleaved: entry i keeps its key at slot 2i and its value at 2i+1, so this
     * is twice as long as hashes. Slots past the last entry are kept null, which lets freeArrays
     * clear only the used part.
     */
    Object[] array = HashContainerHelpers.EMPTY_OBJECTS;

    /**
     * Number of live entries; mutators snapshot it before reallocating and compare it afterwards
     * to detect a concurrent change.
     */
    int count = 0;


    public ArrayHashMap() {

    }


    /**
     * Overwrites only the value of entry index, leaving key and hash alone, and returns the old
     * value; entry 3 maps to slot 7.
     */
    public V setValueAt(int index,V value){
        index=(index<<1)+1;
        Object oldValue=array[index];
        Object[] array=this.array;
        array[index]=value;
        return (V) oldValue;
    }




    /**
     * Grows both arrays to hold at least minCapacity entries, copying the live entries and passing
     * the old arrays to freeArrays; nothing changes when capacity already suffices. For
     * minCapacity 4 or 8 the new arrays may come from a cache.
     */
    public void ensureCapacity(int minCapacity) {
        final int ourSize = count;
        final int[] ourHashes = hashes;
        if (ourHashes.length < minCapacity) {
            final int[] oldHashes = ourHashes;
            final Object[] oldArray = array;
            allocArrays(minCapacity);
            if (count > 0) {
                System.arraycopy(oldHashes, 0, hashes, 0, ourSize);
                System.arraycopy(oldArray, 0, array, 0, ourSize << 1);
            }
            freeArrays(oldHashes, oldArray, ourSize);
        }
        if (count != ourSize) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }


    /**
     * Returns the entry index of key, or a negative value when it is absent; put reads the
     * complement of a negative result as the insertion point.
     */
    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOfKey(key, key.hashCode());
    }

    int indexOfKey(Object key, int hash) {
        final int N = count;
        if (N == 0) {
            return -1;
        }
        // A negative hash-search result already encodes where the hash would go and is passed
        // through unchanged.
        int index = binarySearchHashes(hashes, N, hash);
        if (index < 0) {
            return index;
        }
        // Equal hashes can belong to different keys, so the hit is confirmed with equals; failing
        // that, the run of equal hashes is scanned forwards and then backwards.
        if (key.equals(array[index << 1])) {
            return index;
        }
        int end;
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (key.equals(array[end << 1])) return end;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(array[i << 1])) return i;
        }
        // Not found: ~end points just past the run of equal hashes. E.g. hashes [3,5,5,9] and an
        // absent key with hash 5: the forward loop stops at end 3, the result is ~3 = -4, and put
        // inserts at index 3.
        return ~end;
    }

    /**
     * Same search as indexOfKey, but for the null key, which is always stored under hash 0 and
     * matched by comparing the stored key with null.
     */
    int indexOfNull() {
        final int N = count;
        if (N == 0) {
            return -1;
        }
        int index = binarySearchHashes(hashes, N, 0);
        if (index < 0) {
            return index;
        }
        if (null == array[index << 1]) {
            return index;
        }
        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (null == array[end << 1]) return end;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (null == array[i << 1]) return i;
        }
        return ~end;
    }

    /**
     * Searches only the first N hashes, because slots beyond count are unused.
     */
    private static int binarySearchHashes(int[] hashes, int N, int hash) {
        try {
            return HashContainerHelpers.binarySearch(hashes, N, hash);
            // an out-of-range index means the map was modified concurrently
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }


    /**
     * The fields are reset to the shared empty arrays before the old ones are freed, so this map
     * never refers to an array that now sits in a cache.
     */
    public void clear() {
        if (count > 0) {
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            final int osize = count;
            hashes = HashContainerHelpers.EMPTY_INTS;
            array = HashContainerHelpers.EMPTY_OBJECTS;
            count = 0;
            freeArrays(ohashes, oarray, osize);
        }
        if (count > 0) {
            throw new ConcurrentModificationException();
        }
    }


    /**
     * Installs arrays for size entries. For sizes 8 and 4 it takes a cached pair when one is
     * available; otherwise it allocates new ones.
     */
    private void allocArrays(final int size) {
        if (size == 8) {
            synchronized (AdStatusMap.class) {
                if (largeArrayCache != null) {
                    final Object[] array = largeArrayCache;
                    this.array = array;
                    // Pops the head: slot 0 becomes the new head and slot 1 yields the hash array
                    // cached with it. Both slots are then nulled so the reused array starts empty.
                    largeArrayCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = array[0] = null;
                    largeCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (AdStatusMap.class) {
                if (smallArrayCache != null) {
                    final Object[] array = smallArrayCache;
                    this.array = array;
                    smallArrayCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = array[0] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }
        hashes = new int[size];
        array = new Object[size << 1];
    }

    /**
     * Pushes an array pair onto the cache matching its capacity, unless that cache already holds
     * 10; arrays of any other capacity are not cached. size is the number of live entries in
     * array.
     */
    private static void freeArrays(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (AdStatusMap.class) {
                if (largeCacheSize < 10) {
                    array[0] = largeArrayCache;
                    array[1] = hashes;
                    // Clears the key and value slots of the live entries, stopping at slot 2
                    // because slots 0 and 1 now hold the link and hashes; e.g. size 3 clears slots
                    // 5 down to 2.
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    largeArrayCache = array;
                    largeCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (AdStatusMap.class) {
                if (smallCacheSize < 10) {
                    array[0] = smallArrayCache;
                    array[1] = hashes;
                    for (int i = (size << 1) - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    smallArrayCache = array;
                    smallCacheSize++;
                }
            }
        }
    }


    /**
     * Equal when the other object is an ArrayHashMap or a Map of the same size and every entry
     * here has an equal value there. A null value matches only if the other side also contains the
     * key, since get returns null for absent keys too. NullPointerException or ClassCastException
     * from the other side's lookups counts as unequal.
     */
    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "unchecked"})
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof ArrayHashMap) {
            ArrayHashMap<K, V> that = (ArrayHashMap<K, V>) object;
            if (size() != that.size()) return false;

            for (int i = 0; i < count; i++) {
                try {
                    K key = keyAt(i);
                    V mine = valueAt(i);
                    Object theirs = that.get(key);
                    if (mine == null) {
                        if (theirs != null || !that.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                } catch (NullPointerException | ClassCastException ignored) {
                    return false;
                }
            }
            return true;
        } else if (object instanceof Map) {
            Map<K, V> that = (Map<K, V>) object;
            if (size() != that.size()) return false;

            for (int i = 0; i < count; i++) {
                try {
                    K key = keyAt(i);
                    V mine = valueAt(i);
                    Object theirs = that.get(key);
                    if (mine == null) {
                        if (theirs != null || !that.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                } catch (NullPointerException | ClassCastException ignored) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Returns the value at slot 2*index+1, or null when the key is absent. A key mapped to null
     * also gives null; containsKey tells the two apart.
     */
    public V get(Object key) {
        final int index = indexOf(key);
        return (V) (index >= 0 ? array[(index << 1) + 1] : null);
    }

    /**
     * Linear scan of the odd value slots below 2*count. It returns the entry index or -1, e.g. a
     * match at slot 5 gives entry 2.
     */
    int indexOfValue(Object value) {
        final int N = count * 2;
        final Object[] array = this.array;
        if (value == null) {
            for (int i = 1; i < N; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < N; i += 2) {
                if (value.equals(array[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * Sums hash ^ valueHash over all entries, the per-entry formula Map.Entry uses. A
     * java.util.Map holding the same entries therefore yields the same sum, since a null key is
     * stored with hash 0.
     */
    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        final Object[] array = this.array;
        final int N = count;
        int result = 0;
        for (int i = 0, v = 1; i < N; i++, v += 2) {
            final Object value = array[v];
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    public boolean isEmpty() {
        return this.count <= 0;
    }

    public K keyAt(int index) {
        return (K) array[index << 1];
    }

    /**
     * Removes the entry at index and returns its value, keeping hashes sorted by moving the later
     * entries down one place.
     */
    public V removeAt(final int index) {
        final Object old = this.array[(index << 1) + 1];
        final int count = this.count;
        final int nextSize;

        // With at most one entry, the arrays go to freeArrays and the fields fall back to the
        // shared empty arrays.
        if (count <= 1) {
            // Now empty.
            freeArrays(this.hashes, this.array, count);
            this.hashes = HashContainerHelpers.EMPTY_INTS;
            this.array = HashContainerHelpers.EMPTY_OBJECTS;
            nextSize = 0;
        } else {
            nextSize = count - 1;
            final int[] hashes = this.hashes;
            int n = 8;
            // Shrinks only when capacity exceeds 8 and fewer than a third of it is used. E.g.
            // capacity 48 with count 15 gives newSize 15 + 7 = 22, while a count of 8 or less
            // gives 8.
            if (hashes.length > n && count < hashes.length / 3) {
                // Shrunk enough to reduce size of arrays, but not below 8.
                final int newSize = count > n ? count + (count >> 1) : n;
                final int[] oldHashes = hashes;
                final Object[] oldArray = this.array;
                allocArrays(newSize);
                if (count != this.count) {
                    throw new ConcurrentModificationException();
                }
                // The new arrays are filled in two parts that skip the removed entry: first the
                // entries before index, then the entries after it, each moved down one place.
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldArray, 0, this.array, 0, index << 1);
                }
                if (index < nextSize) {
                    ArrayHashMap<K, V> ArrayHashMap = this;
                    System.arraycopy(oldHashes, index + 1, ArrayHashMap.hashes, index, nextSize - index);
                    System.arraycopy(oldArray, (index + 1) << 1, ArrayHashMap.array, index << 1, (nextSize - index) << 1);
                }
            } else {
                // In place: entries after index slide down one place, and the last pair, now
                // duplicated, is nulled to keep unused slots null.
                if (index < nextSize) {
                    ArrayHashMap<K, V> ArrayHashMap = this;
                    System.arraycopy(hashes, index + 1, hashes, index, nextSize - index);
                    Object[] a = ArrayHashMap.array;
                    System.arraycopy(a, (index + 1) << 1, a, index << 1, (nextSize - index) << 1);
                }
                this.array[nextSize << 1] = null;
                this.array[(nextSize << 1) + 1] = null;
            }
        }

        if (count != this.count) {
            throw new ConcurrentModificationException();
        }

        this.count = nextSize;
        return (V) old;
    }

    public V valueAt(int index) {
        return (V) array[(index << 1) + 1];
    }


    /**
     * For an existing key, replaces the value and returns the old one. Otherwise it inserts at the
     * position the search returned and returns null.
     */
    public V put(K key, V value) {
        final int osize = count;
        final int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOfKey(key, hash);
        }

        if (index >= 0) {
            index = (index << 1) + 1;
            final Object old = array[index];
            array[index] = value;
            return (V) old;
        }

        // Turns the negative search result into the insertion position.
        index = ~index;
        if (osize >= hashes.length) {
            // Growth only happens when the arrays are full: below 4 entries they grow to 4, from 4
            // to 7 entries they grow to 8, and from 8 up they grow by half, e.g. 8 → 12 → 18.
            final int n = osize >= (8) ?
                    (osize + (osize >> 1)) : (osize >= 4 ? 8 : 4);

            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(n);

            if (osize != count) {
                throw new ConcurrentModificationException();
            }

            if (hashes.length > 0) {
                // The whole old arrays are copied; the new ones are larger, so their trailing
                // slots stay null.
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, array, 0, oarray.length);
            }

            // The old arrays are cached only if their capacity is 4 or 8.
            freeArrays(ohashes, oarray, osize);
        }
        // Opens a gap at index by shifting the later hashes and key/value pairs right one place.
        if (index < osize) {
            System.arraycopy(hashes, index, hashes, index + 1, osize - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (count - index) << 1);
        }

        // Also rejects an insertion position outside the arrays.
        if (osize != count || index >= hashes.length) {
            throw new ConcurrentModificationException();
        }

        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        count++;
        return null;
    }

    public V remove(Object key) {
        final int index = indexOf(key);
        if (index >= 0) {
            return removeAt(index);
        }

        return null;
    }


    public int size() {
        return count;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            K key = keyAt(i);
            if (key != this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            V value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
