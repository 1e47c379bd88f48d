/*
 * A static front end over a single process-wide ViewHolderRegistry2. Each method forwards to that
 * registry, so registration and lookup share its lock and its entries.
 */
package app.feed.registry;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import binder.BaseViewHolder;

public final class ViewHolders {
    private static ViewHolderRegistry2 registry = new ViewHolderRegistry2();

    /**
     * @param type item的类型，
     */
    public static int getLayoutId(int type) {
        // Returns 0 when no entry is registered for the type.
        return registry.getLayoutId(type);
    }

    public static String getName(int type) {
        return registry.getName(type);
    }

    public static BaseViewHolder createHolder(int viewType, RecyclerView.ViewHolder holder) {
        return registry.createHolder(viewType, holder);
    }

    public static void register(SparseArray<ViewHolderRegistry2.Entry> entries) {
        registry.addAll(entries);
    }
}
