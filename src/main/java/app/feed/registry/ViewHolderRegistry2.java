/*
 * Maps RecyclerView view types to an Entry holding a layout id, two names and a factory that wraps
 * a RecyclerView.ViewHolder in a BaseViewHolder. Entries arrive in batches through addAll, which
 * holds the write lock. Each lookup goes through findEntry under the read lock. getLayoutId falls
 * back to 0 and getName to an "unknown_" label for unregistered types, but createHolder throws.
 */
package app.feed.registry;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import binder.BaseViewHolder;

public final class ViewHolderRegistry2 {
    private final SparseArray<Entry> entries = new SparseArray<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    /**
     * Holds the keys of added entries whose viewType differs from their layoutId. It is only ever
     * appended to, so adding the same such type twice records it twice.
     */
    private final ArrayList<Integer> changedTypes = new ArrayList<>();

    /**
     * The constructor is package-private, so only code in this package, such as ViewHolders, can
     * create a registry.
     */
    ViewHolderRegistry2() {
    }

    /**
     * The read lock lets lookups run in parallel with each other while excluding addAll. The
     * method returns null for a type with no entry.
     */
    private Entry findEntry(int viewType) {
        readLock.lock();
        Entry entry = entries.get(viewType);
        readLock.unlock();

        return entry;
    }

    int getLayoutId(int viewType) {
        Entry entry = findEntry(viewType);
        return entry == null ? 0 : entry.layoutId;
    }

    String getName(int viewType) {
        Entry entry = findEntry(viewType);
        return entry == null ? "unknown_" + viewType : entry.name;
    }

    BaseViewHolder createHolder(int viewType, RecyclerView.ViewHolder holder) {
        Entry entry = findEntry(viewType);
        // Unlike the other lookups, an unknown type fails hard here, with the type in the
        // exception message.
        if (entry == null)
            throw new NullPointerException("not found itemType = " + viewType + " entry");
        return entry.factory.create(holder);
    }

    void addAll(SparseArray<Entry> newEntries) {
        // A null or empty batch returns before the write lock is taken.
        int size = newEntries == null ? 0 : newEntries.size();
        if (size == 0)
            return;

        writeLock.lock();
        for (int i = 0; i < size; i++) {
            // Entries are stored under the batch's key, not under entry.viewType. Putting a key
            // that already exists replaces the earlier entry.
            int type = newEntries.keyAt(i);
            Entry newEntry = newEntries.valueAt(i);
            if (newEntry.viewType != newEntry.layoutId) {
                // view type not equal layout id，保留变化的type
                changedTypes.add(type);
            }
            entries.put(type, newEntry);
        }
        writeLock.unlock();
    }

    public interface Factory<T extends BaseViewHolder> {
        T create(RecyclerView.ViewHolder holder);
    }

    public static class Entry {
        public final int viewType;
        public final int layoutId;
        public final String className;
        public final String name;
        private final Factory<? extends BaseViewHolder> factory;

        public Entry(int viewType, int layoutId, String className, String name, Factory<? extends BaseViewHolder> factory) {
            this.viewType = viewType;
            this.layoutId = layoutId;
            this.className = className;
            this.name = name;
            this.factory = factory;
        }
    }
}
