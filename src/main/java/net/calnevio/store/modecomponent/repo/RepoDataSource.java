/*
 * Data source for one repo. It stores the policy, handler, page loader and shared state holder,
 * and reports them in a DataSourceInfo tagged with an id taken from its identity hash. Building
 * one takes over the holder's invalidation callback and drops any registered network observer;
 * invalidating it drops the observer again.
 */
package net.calnevio.store.modecomponent.repo;

/**
 * base on {@link androidx.paging.DataSource}
 */
public class RepoDataSource<OriginalData, UnboxingData, TargetData>
        extends BaseDataSource<OriginalData, UnboxingData, TargetData> {

    private final int ownerId;

    private final LoadStateHolder stateHolder;

    private final RepoPolicy policy;

    private final PagedDataLoader<UnboxingData> pageLoader;

    private final DataHandler<OriginalData, UnboxingData, TargetData> dataHandler;

    public RepoDataSource(
            RepoPolicy policy,
            DataHandler<OriginalData, UnboxingData, TargetData> dataHandler,
            PagedDataLoader<UnboxingData> pageLoader,
            LoadStateHolder stateHolder) {
        this.policy = policy;
        this.dataHandler = dataHandler;
        this.stateHolder = stateHolder;
        this.pageLoader = pageLoader;
        this.ownerId = System.identityHashCode(this);
        stateHolder.swapDataSourceCallback(invalidatedCallback);
        stateHolder.unregisterObserver();
    }

    @Override
    public DataSourceInfo<OriginalData, UnboxingData, TargetData> getInfo() {
        return new DataSourceInfo<>(ownerId, stateHolder, policy, dataHandler, pageLoader);
    }

    @Override
    public void invalidate() {
        stateHolder.unregisterObserver();
        super.invalidate();
    }
}
