/*
 * Builds the paged list from PostSource objects made through the base class's createSource hook.
 * Each public entry point stores the given tab info before it calls the base class, because
 * createSource reads that field when it makes the next source. loadInitial then reports its
 * progress through the inherited loadState and refreshState streams.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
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
public class PostsViewModel extends MomentsPagedViewModel {
    private MomentsTabItemInfo tab;

    public LiveData<PagedList<ListItem<?>>> getPosts(MomentsTabItemInfo info) {
        tab = info;
        return pages();
    }

    @Override
    protected PageSource createSource(boolean refresh) {
        return new PostSource(tab, refresh);
    }

    public LiveData<LoadState> getLoadState(MomentsTabItemInfo info) {
        return loadState;
    }

    public LiveData<LoadState> getRefreshState(MomentsTabItemInfo info) {
        return refreshState;
    }

    public void refresh(MomentsTabItemInfo info) {
        tab = info;
        refreshPages();
    }

    /** Loads the list again after a failed page (the footer's retry). */
    public void loadMore(MomentsTabItemInfo info) {
        tab = info;
        reloadPages();
    }

    class PostSource extends PageSource {
        private final MomentsTabItemInfo info;

        PostSource(MomentsTabItemInfo info, boolean refresh) {
            // The user id is null when there is no tab or no current user; loadInitial then asks
            // for login instead of loading.
            super(info == null || info.curUserInfo == null ? null : info.curUserInfo.userId, MomentsViewTypes.POST_ITEM, refresh);
            this.info = info;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ListItem<?>> callback) {
            if (info == null || info.curUserInfo == null) {
                loadState.postValue(LoadState.LOGIN_REQUIRE);
                // An empty list with no next key ends paging at once.
                callback.onResult(new ArrayList<ListItem<?>>(), null, null);
                return;
            }
            loadState.postValue(LoadState.LOADING_INIT);
            try {
                List<ListItem<?>> items = page(1);
                // Only a full page can have a successor; a shorter page means the user has no more
                // posts.
                boolean more = items.size() >= PAGE_SIZE;
                // An empty page gives NO_DATA, a full page clears the state to null, and a short
                // page gives LOAD_ALL_DATA.
                loadState.postValue(items.isEmpty() ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA);
                if (refresh) {
                    refreshState.postValue(LoadState.REFRESH_SUCCESS);
                }
                // Next key 2 asks for the second page; null stops further loads.
                callback.onResult(items, null, more ? 2 : null);
            } catch (Exception e) {
                // Any exception from page goes, with the callback, to the base class's
                // initialFailed.
                initialFailed(callback);
            }
        }
    }
}
