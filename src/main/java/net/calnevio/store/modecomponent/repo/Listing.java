package net.calnevio.store.modecomponent.repo;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import lib.base.core.state.LoadState;

/**
 * What a screen observes of a paged list: the pages, the load state, and the retry of a failed load.
 */
public class Listing<T> {

    public final LiveData<PagedList<T>> pagedList;

    public final LiveData<LoadState> loadState;

    public final Runnable retry;

    public Listing(LiveData<PagedList<T>> pagedList, LiveData<LoadState> loadState, Runnable retry) {
        this.pagedList = pagedList;
        this.loadState = loadState;
        this.retry = retry;
    }
}
