/*
 * Adapts the repo's own page callback to the two callbacks of a PageKeyedDataSource, so a repo
 * load can feed either the first load or a load after a key. The public constructor that is called
 * fixes which callback is used. onPageLoaded then forwards the page and the next key to that
 * callback.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.List;

import androidx.paging.PageKeyedDataSource;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * Hands a loaded page to the paging callback it wraps: the initial callback for an initial load,
 * the range callback otherwise.
 */
public class PagedSourceFactoryImpl<Value> extends LoadCallback<Integer, Value> {

    final boolean isInitialLoad;

    final PageKeyedDataSource.LoadInitialCallback<Integer, Value> initialCallback;

    final PageKeyedDataSource.LoadCallback<Integer, Value> rangeCallback;

    public PagedSourceFactoryImpl(PageKeyedDataSource.LoadInitialCallback<Integer, Value> initialCallback) {
        this(initialCallback, null);
    }

    public PagedSourceFactoryImpl(PageKeyedDataSource.LoadCallback<Integer, Value> rangeCallback) {
        this(null, rangeCallback);
    }

    PagedSourceFactoryImpl(PageKeyedDataSource.LoadInitialCallback<Integer, Value> initialCallback,
                           PageKeyedDataSource.LoadCallback<Integer, Value> rangeCallback) {
        this.initialCallback = initialCallback;
        this.rangeCallback = rangeCallback;
        // True exactly when an initial callback was given; each public constructor leaves the
        // other callback null, so only the chosen one is ever called.
        this.isInitialLoad = initialCallback != null;
    }

    @Override
    public void onPageLoaded(LoadStatus status, List<Value> data, Integer nextPosition) {
        if (isInitialLoad) {
            // The previous key is always null, so the paging library never asks for a page before
            // the first one; a null nextPosition likewise ends loading forward.
            initialCallback.onResult(data, null, nextPosition);
        } else {
            rangeCallback.onResult(data, nextPosition);
        }
    }

    @Override
    public void onPageError(LoadStatus status, Throwable error) {
    }
}
