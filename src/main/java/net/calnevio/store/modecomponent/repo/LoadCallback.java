package net.calnevio.store.modecomponent.repo;

import java.util.List;

import net.calnevio.store.publicinterface.LoadStatus;

/**
 * Receives the pages of one paging load (initial or range).
 */
public abstract class LoadCallback<Key, Value> {

    public abstract void onPageLoaded(LoadStatus status, List<Value> data, Key nextPosition);

    public abstract void onPageError(LoadStatus status, Throwable error);
}
