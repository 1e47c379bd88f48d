/*
 * Shared contract that lets the same helper and holders work with both the flat adapter and the
 * paged adapter.
 */
package com.transsion.aha.viewholder.adapter;

import androidx.annotation.Nullable;

import com.transsion.aha.viewholder.IVHContext;

import net.calnevio.store.viewcomponent.ViewContext;

public interface ICommonAdapter<T> extends IStatusAdapter, IVHContext, IChanger {

    T getItem(int position);

    int getDataCount();

    void removeItem(int position, @Nullable Object payload);

    int getItemType(int position);

    /**
     * Matches RecyclerView.Adapter's own final method, so adapter subclasses fulfil it without
     * extra code.
     */
    void notifyItemRemoved(int position);

    @Override
    ViewContext getContext();
}
