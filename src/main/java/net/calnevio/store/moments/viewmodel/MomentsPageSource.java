package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import lib.base.core.state.LoadState;

/**
 * A list paged by number (the moments lists, the lobby tabs' games) (pageNum from 1, pageSize rows a page): a shorter page is the
 * last (LOAD_ALL_DATA), a later page that fails says NO_NET. The first page is loaded
 * here unless a subclass loads more with it.
 */
public abstract class MomentsPageSource<T> extends PageKeyedDataSource<Integer, T> {
    private final MutableLiveData<LoadState> pageState;
    private final int pageSize;

    protected MomentsPageSource(MutableLiveData<LoadState> pageState, int pageSize) {
        this.pageState = pageState;
        this.pageSize = pageSize;
    }

    /** The rows of page pageNum. */
    protected abstract List<T> page(int pageNum) throws Exception;

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
        pageState.postValue(LoadState.LOADING_INIT);
        try {
            List<T> items = page(1);
            boolean more = items.size() >= pageSize;
            pageState.postValue(items.isEmpty() ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA);
            callback.onResult(items, null, more ? 2 : null);
        } catch (Exception e) {
            pageState.postValue(LoadState.LOAD_INIT_FAIL);
            callback.onResult(new ArrayList<T>(), null, null);
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        try {
            List<T> items = page(params.key);
            boolean more = items.size() >= pageSize;
            if (!more) {
                pageState.postValue(LoadState.LOAD_ALL_DATA);
            }
            callback.onResult(items, more ? params.key + 1 : null);
        } catch (Exception e) {
            pageState.postValue(LoadState.NO_NET);
        }
    }
}
