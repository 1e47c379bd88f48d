package net.calnevio.store.ahacomponent;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import base.adapter.list.core.item.ItemData;
import lib.base.core.state.LoadState;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * The paged game rows of a topic page, with the status row its load status asks for (failed: tap
 * retries; all loaded).
 */
public class TopicAdapter extends CategoryAdapter {
    public TopicAdapter(ViewContext page, DiffUtil.ItemCallback<ItemData<?>> callback, Runnable retry) {
        super(page, callback, retry);
    }

    public void submitList(PagedList<ItemData<?>> list) {
        submitItems(list);
    }

    public void setLoadStatus(LoadStatus status) {
        setLoadState(status == LoadStatus.LOAD_INIT_FAIL || status == LoadStatus.LOAD_MORE_FAIL ? LoadState.LOAD_INIT_FAIL
                : status == LoadStatus.LOAD_ALL_DATA ? LoadState.LOAD_ALL_DATA : null);
    }
}
