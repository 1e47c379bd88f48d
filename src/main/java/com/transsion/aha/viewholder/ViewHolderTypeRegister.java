/*
 * A static front over one shared TotalViewHolderProvider. Both providers register their batches
 * here, and type, name and factory lookups go through the same instance. Registration must
 * therefore happen before createViewHolder is called for those types.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

public final class ViewHolderTypeRegister {
    private static TotalViewHolderProvider provider = new TotalViewHolderProvider();

    public static int getResolvedType(int type) {
        return provider.getResolvedType(type);
    }

    public static int[] getTypeIds() {
        return provider.getTypeIds();
    }

    public static String getTypeName(int type) {
        return provider.getTypeName(type);
    }

    public static IVH<?> createViewHolder(int viewType, RecyclerView.ViewHolder parent) {
        return provider.createViewHolder(viewType, parent);
    }

    public static void registerEntries(SparseArray<TotalViewHolderProvider.Entry> prevEntries) {
        provider.registerEntries(prevEntries);
    }
}
