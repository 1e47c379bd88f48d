package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import java.util.List;

import lib.base.core.state.LoadState;

/**
 * A list paged by number (the moments lists, the lobby tabs' games) (pageNum from 1, pageSize rows a page): a shorter page is the
 * last (LOAD_ALL_DATA), a later page that fails says NO_NET. Subclasses load the first page.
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
