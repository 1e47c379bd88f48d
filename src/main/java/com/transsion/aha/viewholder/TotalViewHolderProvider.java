/*
 * Keeps the registry that maps an integer view type to an Entry holding its names and a factory.
 * registerEntries fills a SparseArray under a write lock, and the lookups read it under the read
 * lock of the same ReentrantReadWriteLock. A separate list records the keys whose entry has a type
 * id different from its resolved id.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 获取 viewHolder 信息 比如 class name
 */
public final class TotalViewHolderProvider {

    private final SparseArray<Entry> entries;
    private final ReentrantReadWriteLock lock;
    private final ReentrantReadWriteLock.ReadLock rLock;
    private final ReentrantReadWriteLock.WriteLock wLock;

    private final ArrayList<Integer> typeIds;

    /**
     * The constructor is package-private, so instances are created only inside this package.
     */
    TotalViewHolderProvider() {
        this.entries = new SparseArray<>();
        this.lock = new ReentrantReadWriteLock();
        this.rLock = lock.readLock();
        this.wLock = lock.writeLock();
        this.typeIds = new ArrayList<>();
    }

    private Entry getEntry(int type) {
        rLock.lock();
        Entry entry = entries.get(type);
        rLock.unlock();
        return entry;
    }

    int getResolvedType(int type) {
        Entry entry = getEntry(type);
        // An unregistered type resolves to 0.
        return entry == null ? 0 : entry.resolvedTypeId;
    }

    /**
     * Copies the list under the read lock, then unboxes outside it; a null element would be left
     * as 0 in the result.
     */
    int[] getTypeIds() {
        rLock.lock();
        int size = typeIds.size();
        Integer[] tempArray = new Integer[size];
        tempArray = typeIds.toArray(tempArray);
        rLock.unlock();
        int[] result = new int[size];
        for (int i = 0; i < size; ++i) {
            if (tempArray[i] != null) {
                result[i] = tempArray[i];
            }
        }

        return result;
    }

    String getTypeName(int type) {
        Entry entry = getEntry(type);
        // For example, an unregistered type 12 is named unknown_12.
        return entry == null ? "unknown_" + type : entry.viewHolderName;
    }

    IVH<?> createViewHolder(int viewType, RecyclerView.ViewHolder parent) {
        Entry entry = getEntry(viewType);
        if (entry == null) {
            throw new NullPointerException("not found itemType = " + viewType + " entry");
        }

        return entry.factory.create(parent);
    }

    void registerEntries(SparseArray<Entry> newEntries) {
        // A null or empty batch returns before the write lock is taken.
        int count = newEntries == null ? 0 : newEntries.size();
        if (count == 0) {
            return;
        }

        wLock.lock();
        for (int i = 0; i < count; ++i) {
            int type = newEntries.keyAt(i);
            Entry value = newEntries.valueAt(i);
            // Only keys whose two ids differ are recorded. Registering such a key again adds it to
            // typeIds a second time, while entries.put simply replaces the old entry.
            if (value.typeId != value.resolvedTypeId) {
                typeIds.add(type);
            }
            entries.put(type, value);
        }
        wLock.unlock();
    }

    public static class Entry {
        public final int typeId;
        public final int resolvedTypeId;
        public final String className;
        public final String viewHolderName;
        private final Factory<? extends IVH<?>> factory;

        public Entry(int typeId, int resolvedType, String className, String viewHolderName, Factory<? extends IVH<?>> factory) {
            this.typeId = typeId;
            this.resolvedTypeId = resolvedType;
            this.className = className;
            this.viewHolderName = viewHolderName;
            this.factory = factory;
        }
    }

    public interface Factory<T extends IVH<?>> {
        T create(RecyclerView.ViewHolder holder);
    }

}
