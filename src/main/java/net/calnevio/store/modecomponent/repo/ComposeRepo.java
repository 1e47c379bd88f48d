/*
 * Combines several Repo instances into one paged list. A paging factory builds one data source per
 * child repo, hands each repo user data derived from the composed user data, and wraps the sources
 * in a ComposeDataSource. That ComposeDataSource shares one FixedCountStateHolder sized to the
 * repo count. The list and status LiveData are created lazily under a lock. Refresh and pending
 * tasks act on the most recent source the factory built, so they do nothing until the factory has
 * created one.
 */
package net.calnevio.store.modecomponent.repo;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.thread.ThreadUtils;

/**
 * 组合的 repo， 根据传入的数据加载源，创建 {@link ComposeDataSource}
 *
 */
public abstract class ComposeRepo<TargetData> implements RepoHost<TargetData>, RepoPolicy {

    private final RepoConfig<TargetData> config;

    /**
     * Created once by getStateHolder with double-checked locking, which is why it is volatile.
     */
    private volatile FixedCountStateHolder stateHolder;

    private LiveData<PagedList<TargetData>> liveData;

    /**
     * Last source built by the factory; refresh and runPendingTask read it.
     */
    private ComposeDataSource<TargetData> dataSource;

    private Object userData;

    public ComposeRepo(RepoConfig<TargetData> config) {
        this.config = config;
    }

    private LiveData<PagedList<TargetData>> createPagedListLiveData() {
        final DataSource.Factory<Integer, TargetData> factory =
                new DataSource.Factory<Integer, TargetData>() {

                    // Fetched once per factory and reused by every later create, so each rebuilt
                    // source wraps the same repo objects.
                    private List<Repo<?, ?, TargetData>> repos;

                    private List<RepoDataSource<?, ?, TargetData>> buildDataSources() {
                        if (repos == null) {
                            repos = createRepos();
                        }
                        final int size = repos == null ? 0 : repos.size();
                        List<RepoDataSource<?, ?, TargetData>> sources;
                        if (size > 0) {
                            sources = new ArrayList<>(size);
                            for (Repo<?, ?, TargetData> repo : repos) {
                                if (repo != null) {
                                    // Each repo is the policy of the source it creates, so its
                                    // user data is set first. Null repos are skipped, so the
                                    // source count can be lower than the repo count.
                                    repo.setUserData(createUserData(repo, getUserData()));
                                    sources.add(repo.createDataSource());
                                }
                            }
                        } else {
                            // With no repos the composed source gets an empty list, while
                            // getStateHolder rejects a count of zero by throwing.
                            sources = Collections.emptyList();
                        }
                        return sources;
                    }

                    @Override
                    public DataSource<Integer, TargetData> create() {
                        final List<RepoDataSource<?, ?, TargetData>> sources = buildDataSources();
                        final ComposeDataSource<TargetData> source =
                                new ComposeDataSource<>(ComposeRepo.this, sources, getStateHolder());
                        dataSource = source;
                        return source;
                    }
                };
        // Placeholders are off, so the list holds only loaded items. The initial key 0 starts the
        // first load at position 0.
        final PagedList.Config conf =
                new PagedList.Config.Builder()
                        .setPageSize(config.pageSize)
                        .setInitialLoadSizeHint(config.initialLoadSize)
                        .setPrefetchDistance(config.prefetchDistance)
                        .setEnablePlaceholders(false)
                        .build();
        final LivePagedListBuilder<Integer, TargetData> builder = new LivePagedListBuilder<>(factory, conf).setInitialLoadKey(0);
        final Executor executor = config.executor;
        // Falls back to the shared default executor when the config gives none.
        return builder.setFetchExecutor(executor == null ? ThreadUtils.getDefaultExecutor() : executor).build();
    }

    @Override
    public void runPendingTask() {
        // Any pending task is taken off the current source and posted to the main thread.
        BaseDataSource dataSource = ComposeRepo.this.dataSource;
        if (dataSource != null) {
            Runnable runnable = dataSource.takePendingTask();
            if (runnable != null) {
                ThreadUtils.runOnMainThread(runnable);
            }
        }
    }

    @Override
    public boolean shouldRefreshOnStart() {
        return config.refreshOnStart;
    }

    @Override
    public boolean shouldRequestRemote(RequestParams requestParams) {
        return config.allowRemoteRequest;
    }

    @Override
    public Object getUserData() {
        return userData;
    }

    /**
     * only first page can request next
     */
    @Override
    public boolean shouldRequestNextPage(RequestParams requestParams, DataSourceInfo<?, ?, ?> source) {
        // 只有首个数据源才可以继续加载
        return config.loadNextPage && ((IndexedRepoRequest) source).pageIndex == 0;
    }

    @Override
    public boolean shouldReloadOnError(RequestParams requestParams) {
        return config.retryOnError;
    }

    /**
     * Invalidating the holder runs the current source's invalidation callback, stops further
     * observer registration and drops the registered network observer. Before a holder exists this
     * does nothing.
     */
    public void retry() {
        FixedCountStateHolder holder = stateHolder;
        if (holder != null) {
            holder.invalidate();
        }
    }

    public abstract List<Repo<?, ?, TargetData>> createRepos();

    public abstract Object createUserData(Repo<?, ?, TargetData> source, Object composeUserData);

    /**
     * Double-checked lazy creation. The holder's fixed count is the number of repos createRepos
     * returns; zero or null makes the holder's constructor throw.
     */
    public final FixedCountStateHolder getStateHolder() {
        if (stateHolder == null) {
            synchronized (this) {
                if (stateHolder == null) {
                    NetObserver netObserver = Repo.createNetObserver(config.netObserverFactory, this);
                    List<Repo<?, ?, TargetData>> sources = createRepos();
                    int sourceCount = sources == null ? 0 : sources.size();
                    stateHolder = new FixedCountStateHolder(this.getClass().getName(), netObserver, sourceCount, config.pageSizeHint);
                }
            }
        }
        return stateHolder;
    }

    public LiveData<LoadStatus> getInitialStatus() {
        return getStateHolder().initialStatusLiveData;
    }

    /**
     * Created once; the factory is only asked for a source when the paged list loads.
     */
    public LiveData<PagedList<TargetData>> getPagedListLiveData() {
        if (liveData == null) {
            synchronized (this) {
                if (liveData == null) {
                    liveData = createPagedListLiveData();
                }
            }
        }
        return liveData;
    }

    public LiveData<LoadStatus> getLoadStatus() {
        return getStateHolder().paginationStatusLiveData;
    }

    /**
     * Reloads one page from position 0 on the current source; before any source exists it does
     * nothing.
     */
    public void refresh() {
        BaseDataSource dataSource = ComposeRepo.this.dataSource;
        if (dataSource != null) {
            dataSource.loadAt(0, config.pageSize);
        }
    }
}
