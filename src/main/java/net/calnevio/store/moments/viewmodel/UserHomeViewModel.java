/*
 * Builds a user page as one paged list: a header row with the user's statistics, then that user's
 * posts as HOME_PAGE_POST_ITEM rows. pagedList stores the page info, and createSource turns its
 * pageType into the user id each time the base class makes a source. pagedList must therefore run
 * before any refresh or retry, which reuse the stored info. Each initial load also updates
 * followStatus from the statistics.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.HomePageInfo;
import net.calnevio.store.moments.bean.UserStatisticResponse;

/**
 * A user's page (HomePageInfo.pageType is the user's id): the counts of
 * community/api/user/statistic {userId} at the top, then the user's posts from
 * community/api/post/list {userId}, newest first; whether the viewer follows the user.
 */
public class UserHomeViewModel extends MomentsPagedViewModel {
    /**
     * Keeps its last value when a load returns no statistics or fails.
     */
    private final MutableLiveData<Boolean> followStatus = new MutableLiveData<>();
    private HomePageInfo info;

    public LiveData<Boolean> followStatus() {
        return followStatus;
    }

    public LiveData<PagedList<ListItem<?>>> pagedList(final HomePageInfo info) {
        this.info = info;
        return pages();
    }

    @Override
    protected PageSource createSource(boolean refresh) {
        return new HomeSource(String.valueOf(info.pageType), refresh);
    }

    public LiveData<LoadState> loadState(HomePageInfo info) {
        return loadState;
    }

    public LiveData<LoadState> refreshState(HomePageInfo info) {
        return refreshState;
    }

    public void refresh(HomePageInfo info) {
        refreshPages();
    }

    public void retry(HomePageInfo info) {
        reloadPages();
    }

    class HomeSource extends PageSource {

        HomeSource(String userId, boolean refresh) {
            super(userId, MomentsViewTypes.HOME_PAGE_POST_ITEM, refresh);
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ListItem<?>> callback) {
            loadState.postValue(LoadState.LOADING_INIT);
            try {
                Map<String, Object> body = new HashMap<>();
                body.put("userId", userId);
                // Fetched before the posts; an exception here fails the whole first load, header
                // included.
                UserStatisticResponse statistic = MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getUserStatistic(body));
                List<ListItem<?>> items = new ArrayList<>();
                // Without statistics there is no header row, and followStatus keeps its value.
                if (statistic != null) {
                    items.add(new ListItem<>(MomentsViewTypes.HOME_PAGE_USER_INFO, statistic));
                    followStatus.postValue(statistic.isFollow);
                }
                List<ListItem<?>> posts = page(1);
                items.addAll(posts);
                // Judged on the posts alone, so the header row does not count: a full page of
                // posts plus the header is still a full page.
                boolean more = posts.size() >= PAGE_SIZE;
                // NO_DATA when the user has no posts, even if the header row is shown.
                loadState.postValue(posts.isEmpty() ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA);
                if (refresh) {
                    refreshState.postValue(LoadState.REFRESH_SUCCESS);
                }
                callback.onResult(items, null, more ? 2 : null);
            } catch (Exception e) {
                initialFailed(callback);
            }
        }
    }
}
