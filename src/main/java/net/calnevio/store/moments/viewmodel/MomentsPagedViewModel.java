package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;

import lib.base.core.state.LoadState;
import list.ListItem;

/**
 * One paged list of moments rows (a user's posts through PageSource, the joined forums),
 * PAGE_SIZE rows a page: its sources post how pages load in loadState; the source made after a
 * refresh is told so and posts how the refresh went in refreshState.
 */
public abstract class MomentsPagedViewModel extends ViewModel {
    protected static final int PAGE_SIZE = 20;

    protected final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    protected final MutableLiveData<LoadState> refreshState = new MutableLiveData<>();
    private LiveData<PagedList<ListItem<?>>> pages;
    private MomentsPageSource<ListItem<?>> current;
    private boolean nextIsRefresh;

    /** A source of the list's pages; refresh says whether it loads for a refresh. */
    protected abstract MomentsPageSource<ListItem<?>> createSource(boolean refresh);

    protected LiveData<PagedList<ListItem<?>>> pages() {
        if (pages == null) {
            DataSource.Factory<Integer, ListItem<?>> factory = new DataSource.Factory<Integer, ListItem<?>>() {
                @NonNull
                @Override
                public DataSource<Integer, ListItem<?>> create() {
                    current = createSource(nextIsRefresh);
                    nextIsRefresh = false;
                    return current;
                }
            };
            pages = new LivePagedListBuilder<>(factory,
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build();
        }
        return pages;
    }

    /** Loads the list again from its first page as a refresh. */
    protected void refreshPages() {
        nextIsRefresh = true;
        reloadPages();
    }

    /** Loads the list again from its first page. */
    protected void reloadPages() {
        if (current != null) {
            current.invalidate();
        }
    }

    /** A source of the user's posts (community/api/post/list) as rows of viewType. */
    protected class PageSource extends MomentsPageSource<ListItem<?>> {
        protected final String userId;
        private final int viewType;
        protected final boolean refresh;

        protected PageSource(String userId, int viewType, boolean refresh) {
            super(loadState, PAGE_SIZE);
            this.userId = userId;
            this.viewType = viewType;
            this.refresh = refresh;
        }

        @Override
        protected List<ListItem<?>> page(int pageNum) throws Exception {
            return MomentsListViewModel.userPosts(userId, pageNum, PAGE_SIZE, viewType);
        }

        /** The first page failed: the list shows no rows, and a refresh says it failed. */
        protected void initialFailed(LoadInitialCallback<Integer, ListItem<?>> callback) {
            loadState.postValue(LoadState.LOAD_INIT_FAIL);
            if (refresh) {
                refreshState.postValue(LoadState.REFRESH_FAIL);
            }
            callback.onResult(new ArrayList<ListItem<?>>(), null, null);
        }
    }
}
