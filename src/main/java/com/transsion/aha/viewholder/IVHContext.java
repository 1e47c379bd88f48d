package com.transsion.aha.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.adapter.IChanger;

import net.calnevio.store.viewcomponent.ViewContext;

/**
 * What a view holder gets from its page: a recycled view pool, the page's ViewContext and an
 * IChanger.
 */
public interface IVHContext {
    /**
     * Returns the recycled view pool for the view holders.
     */
    RecyclerView.RecycledViewPool getRecycledViewPool();

    /**
     * Returns the ViewContext of the page using this context.
     */
    ViewContext getContext();

    IChanger getChanger();
}
