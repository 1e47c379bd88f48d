/*
 * Drives the home feed as a ComposeRepo of two repos, a discover section and a for-you feed, and
 * also serves side data: hot keywords, daily recommendations and topic pages. setMainBrowserMode
 * and setChannelId must be called before the compose repo is created. createComposeRepo and
 * createHandler read both values at that moment to choose the page size, handler type and channel.
 * The two repos in one compose repo share a FeedBuilder that writes search keywords into
 * searchKeywords, and the discover repo carries exposureTracker as its user data.
 */
package net.calnevio.store.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import result.ResponseAdapter;
import app.event.EventBuilder;
import app.model.IdList;
import list.ListItem;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.ahacomponent.util.SingleLiveEvent;
import net.calnevio.store.bean.DailyRecommendConsumeData;
import net.calnevio.store.bean.HomeDataResponse;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.modecomponent.repo.ComposeRepo;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoConfig;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.DailyRecommendControl;
import net.calnevio.store.repo.handler.HomeAdHelper;
import net.calnevio.store.repo.handler.HomeForYouHandler;
import net.calnevio.store.repo.handler.HomeHandler;
import net.calnevio.store.repo.handler.MainBrowserHandler;
import net.calnevio.store.repo.impl.HotGameRepo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.widget.ViewPrefetcher;

public class HomeViewModel extends base.MultiRepoViewModel {
    protected int channelId;
    /**
     * Attached as the discover repo's user data and returned for it by createUserData.
     */
    private final IdList exposureTracker = new IdList(null);
    private final MutableLiveData<List<HotKeyword>> hotKeywords = new MutableLiveData<>();
    private final MutableLiveData<DailyRecommendConsumeData> dailyRecommend = new MutableLiveData<>();
    private final MutableLiveData<List<String>> searchKeywords = new MutableLiveData<>();
    private final MutableLiveData<PagedList<ListItem<?>>> pagedData = new MutableLiveData<>();
    private final net.calnevio.store.ahacomponent.util.SingleLiveEvent<Pair<Integer, net.calnevio.store.ahacomponent.DataWrapper<TopicDataWrap>>> topicData = new SingleLiveEvent<>();
    private final HotGameRepo hotGameRepo = new HotGameRepo();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final ViewPrefetcher widgetState = new ViewPrefetcher();
    private final HomeAdHelper handlerManager;
    /**
     * Created lazily by loadDailyRecommend and kept, so later calls post into the same instance.
     */
    private MutableLiveData<List<DailyRecommendConsumeData>> dailyRecommendList;
    private boolean mainBrowserMode = false;

    public HomeViewModel(EventBuilder eventBuilder) {
        handlerManager = new HomeAdHelper(eventBuilder);
    }

    /**
     * In main-browser mode a MainBrowserHandler gets channelId as its position; otherwise a
     * HomeHandler uses it as its data source. Both handlers share widgetState, hotGameRepo and
     * handlerManager with the rest of this view model.
     */
    private ResponseAdapter<HomeDataResponse> createHandler(HomeForYouHandler.FeedBuilder listener) {
        ResponseAdapter<HomeDataResponse> adapter;
        if (mainBrowserMode) {
            final MainBrowserHandler handler = new MainBrowserHandler(widgetState, listener, hotGameRepo, handlerManager);
            adapter = handler;
            handler.setPosition(channelId);
        } else {
            final HomeHandler handler = new HomeHandler(widgetState, listener, hotGameRepo, handlerManager);
            adapter = handler;
            handler.setDataSource(channelId);
        }
        return adapter;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<List<String>> getSearchKeywords() {
        return searchKeywords;
    }

    /**
     * Returns at once; the keyword list arrives later via postValue from the background task.
     */
    public LiveData<List<HotKeyword>> loadHotKeywords() {
        refreshHotKeywords();
        return hotKeywords;
    }

    public LiveData<List<DailyRecommendConsumeData>> loadDailyRecommend() {
        if (dailyRecommendList == null) {
            dailyRecommendList = new MutableLiveData<>();
        }
        // Loaded off the main thread, hence postValue; each call starts another load.
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                List<DailyRecommendConsumeData> list = DailyRecommendControl.loadRecommendData();
                dailyRecommendList.postValue(list);
            }
        });
        return dailyRecommendList;
    }

    public void setMainBrowserMode(boolean mainBrowserMode) {
        this.mainBrowserMode = mainBrowserMode;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void loadTopicData(Integer topicId) {
        hotGameRepo.loadPage(topicData, topicId);
    }

    @Override
    public ComposeRepo<ListItem<?>> createComposeRepo() {
        // Main-browser mode uses compose pages of 2, otherwise 3, with at most 2 pages.
        final RepoConfig<ListItem<?>> config = new RepoConfig.RepoConfigBuilder<ListItem<?>>()
                .setPageSize(mainBrowserMode ? 2 : 3)
                .setMaxPages(2)
                .setPageLoader(new DefaultPageLoader())
                .setExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Work is posted to the main handler while widgetState is not released and
                        // is otherwise handed to runOnMainThread; the choice depends only on
                        // isReleased.
                        if (!widgetState.isReleased()) {
                            ThreadUtils.getMainHandler().post(runnable);
                        } else {
                            ThreadUtils.runOnMainThread(runnable);
                        }
                    }
                }).build();
        return new ComposeRepo<ListItem<?>>(config) {
            @Override
            public List<Repo<?, ?, ListItem<?>>> createRepos() {
                // A new FeedBuilder is made for each createRepos call and shared by the discover
                // handler and the for-you handler.
                final HomeForYouHandler.FeedBuilder listener = new HomeForYouHandler.FeedBuilder(searchKeywords);
                final ResponseAdapter<HomeDataResponse> adapter = createHandler(listener);

                List<Repo<?, ?, ListItem<?>>> repos = new ArrayList<>();
                // Discover loads 12 items per page with a prefetch distance of 3.
                final Repo discover = new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(adapter)
                        .setHandler(adapter)
                        .setPageLoader(new DefaultPageLoader())
                        .setPageSize(12)
                        .setPrefetchDistance(3)
                        .build());
                discover.setUserData(exposureTracker);
                repos.add(discover);

                final HomeForYouHandler feedHandler = new HomeForYouHandler(listener);
                // For-you refreshes on start and loads 12 per page with a prefetch distance of 12;
                // its builder gets no setHandler call.
                final Repo forYou = new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(feedHandler)
                        .setRefreshOnStart(true)
                        .setPageLoader(new DefaultPageLoader())
                        .setPageSize(12)
                        .setPrefetchDistance(12)
                        .build());
                // Boxed to Integer 0; createUserData hands it back for this repo.
                forYou.setUserData(0);
                repos.add(forYou);
                return repos;
            }

            @Override
            public Object createUserData(Repo<?, ?, ListItem<?>> repo, Object liveData) {
                // Ignores liveData and returns the repo's own user data: exposureTracker for
                // discover, 0 for for-you.
                return repo.getUserData();
            }
        };
    }

    public HomeAdHelper getHandlerManager() {
        return handlerManager;
    }

    public void refreshHotKeywords() {
        // Reads from the local DAO off the main thread through the shared static loader, which
        // posts at most five keywords or null.
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                SearchDefaultViewModel.loadHotKeywords(hotKeywords);
            }
        });
    }

    public MutableLiveData<DailyRecommendConsumeData> getDailyRecommendData() {
        return dailyRecommend;
    }

    public IdList getExposureTracker() {
        return exposureTracker;
    }

    public MutableLiveData<PagedList<ListItem<?>>> getPagedData() {
        return pagedData;
    }

    public ViewPrefetcher getWidgetState() {
        return widgetState;
    }

    public LiveData<Pair<Integer, net.calnevio.store.ahacomponent.DataWrapper<TopicDataWrap>>> getTopicData() {
        return topicData;
    }
}
