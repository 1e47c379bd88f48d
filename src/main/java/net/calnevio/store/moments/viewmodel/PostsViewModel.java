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
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;

/**
 * The posts of the tab's user (MomentsTabItemInfo.curUserInfo), newest first, from
 * community/api/post/list {userId, pageNum, pageSize}. A refresh reloads from the first page with
 * the tab info it is given.
 */
public class PostsViewModel extends ViewModel {
    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> refreshState = new MutableLiveData<>();
    private LiveData<PagedList<ListItem<?>>> posts;
    private MomentsTabItemInfo tab;
    private PostSource current;
    private boolean nextIsRefresh;

    public LiveData<PagedList<ListItem<?>>> getPosts(MomentsTabItemInfo info) {
        tab = info;
        if (posts == null) {
            DataSource.Factory<Integer, ListItem<?>> factory = new DataSource.Factory<Integer, ListItem<?>>() {
                @NonNull
                @Override
                public DataSource<Integer, ListItem<?>> create() {
                    current = new PostSource(tab, nextIsRefresh);
                    nextIsRefresh = false;
                    return current;
                }
            };
            posts = new LivePagedListBuilder<>(factory,
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build();
        }
        return posts;
    }

    public LiveData<LoadState> getLoadState(MomentsTabItemInfo info) {
        return loadState;
    }

    public LiveData<LoadState> getRefreshState(MomentsTabItemInfo info) {
        return refreshState;
    }

    public void refresh(MomentsTabItemInfo info) {
        tab = info;
        nextIsRefresh = true;
        if (current != null) {
            current.invalidate();
        }
    }

    /** Loads the list again after a failed page (the footer's retry). */
    public void loadMore(MomentsTabItemInfo info) {
        tab = info;
        if (current != null) {
            current.invalidate();
        }
    }

    class PostSource extends MomentsPageSource<ListItem<?>> {
        private final MomentsTabItemInfo info;
        private final boolean refresh;

        PostSource(MomentsTabItemInfo info, boolean refresh) {
            super(loadState, PAGE_SIZE);
            this.info = info;
            this.refresh = refresh;
        }

        @Override
        protected List<ListItem<?>> page(int pageNum) throws Exception {
            return MomentsListViewModel.userPosts(info == null || info.curUserInfo == null ? null : info.curUserInfo.userId, pageNum, PAGE_SIZE, MomentsViewTypes.POST_ITEM);
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ListItem<?>> callback) {
            if (info == null || info.curUserInfo == null) {
                loadState.postValue(LoadState.LOGIN_REQUIRE);
                callback.onResult(new ArrayList<ListItem<?>>(), null, null);
                return;
            }
            loadState.postValue(LoadState.LOADING_INIT);
            try {
                List<ListItem<?>> items = page(1);
                boolean more = items.size() >= PAGE_SIZE;
                loadState.postValue(items.isEmpty() ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA);
                callback.onResult(items, null, more ? 2 : null);
            } catch (Exception e) {
                loadState.postValue(LoadState.LOAD_INIT_FAIL);
                if (refresh) {
                    refreshState.postValue(LoadState.REFRESH_FAIL);
                }
                callback.onResult(new ArrayList<ListItem<?>>(), null, null);
            }
        }
    }
}
