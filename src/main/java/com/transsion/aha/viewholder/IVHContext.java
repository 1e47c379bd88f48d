package com.transsion.aha.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.adapter.IChanger;

import net.calnevio.store.viewcomponent.ViewComponent;

/**
 * What a view holder gets from its page: a recycled view pool, the page's ViewComponent and an
 * IChanger.
 */
public interface IVHContext {
    /**
     * Returns the recycled view pool for the view holders.
     */
    RecyclerView.RecycledViewPool getRecycledViewPool();

    /**
     * Returns the ViewComponent of the page using this context.
     */
    ViewComponent getContext();

    IChanger getChanger();
}
