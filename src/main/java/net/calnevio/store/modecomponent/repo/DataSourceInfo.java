package net.calnevio.store.modecomponent.repo;

/**
 * What one load needs to know about the source it runs for.
 */
public class DataSourceInfo<OriginalData, UnboxingData, TargetData> {

    /**
     * Identity hash of the source; a pending request left under it belongs to it.
     */
    public final int ownerId;

    public final LoadStateHolder stateHolder;

    public final RepoPolicy policy;

    public final DataHandler<OriginalData, UnboxingData, TargetData> dataHandler;

    public final PagedDataLoader<UnboxingData> pageLoader;

    public DataSourceInfo(int ownerId, LoadStateHolder stateHolder, RepoPolicy policy,
                          DataHandler<OriginalData, UnboxingData, TargetData> dataHandler,
                          PagedDataLoader<UnboxingData> pageLoader) {
        this.ownerId = ownerId;
        this.stateHolder = stateHolder;
        this.policy = policy;
        this.dataHandler = dataHandler;
        this.pageLoader = pageLoader;
    }
}
