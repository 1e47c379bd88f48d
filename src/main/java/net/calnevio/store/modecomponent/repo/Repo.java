/*
 * Single-source repository that offers its data in one of two forms. One is a paged list built by
 * LivePagedListBuilder. The other is a plain list filled by running only the initial load of a
 * RepoDataSource. The two forms exclude each other, and creating one after the other throws. Every
 * source it creates shares one lazily built LoadStateHolder, and the repo itself is the policy
 * those sources consult for refresh, remote, next-page and retry choices.
 */
package net.calnevio.store.modecomponent.repo;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import java.util.List;

import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.thread.ThreadUtils;

/**
 * repository
 *
 * @param <UnboxingData> UnboxingData 是数据源原始类型
 */
public class Repo<OriginalData, UnboxingData, TargetData> implements RepoHost<TargetData>, RepoPolicy {

    /**
     * Supplies the handler, page loader, sizes, flags and observer factory.
     */
    private final RepoSettings<OriginalData, UnboxingData, TargetData> settings;

    private volatile LoadStateHolder stateHolder;

    /**
     * Holds results for the plain-list form; created lazily and only if the paged form does not
     * exist.
     */
    private volatile androidx.lifecycle.MutableLiveData<List<TargetData>> dataLiveData;

    private LiveData<PagedList<TargetData>> pagedListLiveData;

    /**
     * Latest source from createDataSource; getData, refresh and runPendingTask act on it.
     */
    private RepoDataSource<OriginalData, UnboxingData, TargetData> dataSource;

    private Object userData;

    public Repo(RepoSettings<OriginalData, UnboxingData, TargetData> settings) {
        this.settings = settings;
    }

    /**
     * When the new source is invalidated, the callback detaches itself and starts a fresh first
     * load, so the plain list reloads after every invalidation.
     */
    private void loadFirstPage() {
        final RepoDataSource<OriginalData, UnboxingData, TargetData> source = createDataSource();
        source.addInvalidatedCallback(
                new DataSource.InvalidatedCallback() {
                    @Override
                    public void onInvalidated() {
                        final LoadStatus status =
                                Repo.this.getStateHolder().paginationStatusLiveData.getValue();
                        source.removeInvalidatedCallback(this);
                        Repo.this.loadFirstPage();
                    }
                });
        submitDataSource(source);
    }

    private LiveData<PagedList<TargetData>> createPagedListLiveData() {
        final DataSource.Factory<Integer, TargetData> factory =
                new DataSource.Factory<Integer, TargetData>() {
                    @Override
                    public DataSource<Integer, TargetData> create() {
                        // The paged list asks for a new source here after each invalidation, which
                        // also replaces the source refresh uses.
                        return Repo.this.createDataSource();
                    }
                };
        final PagedList.Config config =
                new PagedList.Config.Builder()
                        .setPageSize(settings.pageSize)
                        .setInitialLoadSizeHint(settings.initialLoadSize)
                        .setPrefetchDistance(settings.prefetchDistance)
                        .setEnablePlaceholders(false)
                        .build();
        // Fetching always uses the shared fetch executor, with no per-repo choice.
        return new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).setFetchExecutor(ThreadUtils.getFetchExecutor()).build();
    }

    private androidx.lifecycle.MutableLiveData<List<TargetData>> getDataLiveData() {
        if (this.dataLiveData == null) {
            synchronized (this) {
                if (this.dataLiveData == null) {
                    // Once the paged list exists, the plain list is refused.
                    if (this.pagedListLiveData != null) {
                        throw new IllegalStateException("pagedListLiveData has been instanced");
                    }
                    this.dataLiveData = createDataLiveData();
                }
            }
        }
        return this.dataLiveData;
    }

    private LoadStateHolder getStateHolder() {
        if (this.stateHolder == null) {
            synchronized (this) {
                if (this.stateHolder == null) {
                    NetObserver netObserver = createNetObserver(settings.netObserverFactory, this);
                    this.stateHolder = new LoadStateHolder(this.getClass().getName(), netObserver);
                }
            }
        }
        return this.stateHolder;
    }

    /**
     * Adapts the factory to the holder's NetObserver and binds the host so create takes no
     * arguments. A null factory yields null, and the holder then skips observer handling.
     */
    static NetObserver createNetObserver(NetObserverFactory factory, RepoHost<?> host) {
        if (factory == null) {
            return null;
        }
        return new NetObserver() {

            @Override
            public void unregister(Object ob) {
                factory.unregister(ob);
            }

            @Override
            public void register(Object ob) {
                factory.register(ob);
            }

            @Override
            public Object create() {
                return factory.create(host);
            }
        };
    }

    private void submitDataSource(
            final RepoDataSource<OriginalData, UnboxingData, TargetData> dataSource) {
        if (dataSource == null) {
            return;
        }
        // loadInitial runs only on the main thread; a call from a background thread is reposted
        // there.
        if (ThreadUtils.isBackgroundThread()) {
            ThreadUtils.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            submitDataSource(dataSource);
                        }
                    });
            return;
        }
        // Only the initial load is requested, with the configured page size and no placeholders.
        dataSource.loadInitial(
                new PageKeyedDataSource.LoadInitialParams<>(settings.pageSize, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, TargetData>() {
                    @Override
                    public void onResult(
                            List<TargetData> data, Integer previousPageKey, Integer nextPageKey) {
                        // postValue lets the result be delivered from any thread.
                        getDataLiveData().postValue(data);
                    }

                    @Override
                    public void onResult(List<TargetData> data, int position, int totalCount,
                            Integer previousPageKey, Integer nextPageKey) {
                        // Position and total count are ignored, and the list is posted the same
                        // way.
                        onResult(data, previousPageKey, nextPageKey);
                    }
                });
    }

    @Override
    public void runPendingTask() {
        RepoDataSource dataSource = Repo.this.dataSource;
        if (dataSource != null) {
            Runnable runnable = dataSource.takePendingTask();
            if (runnable != null) {
                ThreadUtils.runOnMainThread(runnable);
            }
        }
    }

    @Override
    public boolean shouldRefreshOnStart() {
        return settings.refreshOnStart;
    }

    @Override
    public boolean shouldRequestRemote(RequestParams params) {
        return settings.allowRemoteRequest;
    }

    @Override
    public Object getUserData() {
        return userData;
    }

    @Override
    public boolean shouldRequestNextPage(
            RequestParams params, DataSourceInfo<?, ?, ?> source) {
        return settings.loadNextPage;
    }

    @Override
    public boolean shouldReloadOnError(RequestParams params) {
        return settings.retryOnError;
    }

    /**
     * Invalidates the holder, which runs the current source's invalidation callback. Before a
     * holder exists it does nothing.
     */
    public void retry() {
        LoadStateHolder holder = stateHolder;
        if (holder == null) {
            return;
        }
        holder.invalidate();
    }

    protected androidx.lifecycle.MutableLiveData<List<TargetData>> createDataLiveData() {
        return new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * Each call builds a new source that takes over the holder's invalidation callback and
     * replaces the stored source.
     */
    public final RepoDataSource<OriginalData, UnboxingData, TargetData> createDataSource() {
        this.dataSource =
                new RepoDataSource<>(this, settings.dataHandler, settings.pageLoader, getStateHolder());
        return this.dataSource;
    }

    /**
     * The first call starts a first load. Later calls clear the stored source and invalidate it;
     * the callback added in loadFirstPage then loads again and stores a new source.
     */
    public LiveData<List<TargetData>> getData() {
        final androidx.lifecycle.MutableLiveData<List<TargetData>> liveData = getDataLiveData();

        RepoDataSource dataSource = this.dataSource;
        if (dataSource != null) {
            this.dataSource = null;
            dataSource.invalidate();
        } else {
            loadFirstPage();
        }
        return liveData;
    }

    public LiveData<LoadStatus> getInitialStatus() {
        return getStateHolder().initialStatusLiveData;
    }

    public LiveData<PagedList<TargetData>> getPagedListLiveData() {
        if (pagedListLiveData == null) {
            synchronized (this) {
                if (pagedListLiveData == null) {
                    // Throws if the plain-list form was already created.
                    if (this.dataLiveData != null) {
                        throw new IllegalStateException("dataLiveData has been instanced");
                    }
                    pagedListLiveData = createPagedListLiveData();
                }
            }
        }
        return pagedListLiveData;
    }

    public LiveData<LoadStatus> getLoadStatus() {
        return getStateHolder().paginationStatusLiveData;
    }

    /**
     * Reloads one page from position 0 on the latest source; before the first source exists it
     * does nothing.
     */
    public void refresh() {
        BaseDataSource dataSource = this.dataSource;
        if (dataSource != null) {
            dataSource.loadAt(0, settings.pageSize);
        }
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
