/*
 * Source info that also records the index of its child source within a composed load. The
 * fixed-count holder reads this index to decide what follows.
 */
package net.calnevio.store.modecomponent.repo;

public class IndexedRepoRequest<OriginalData, UnboxingData, TargetData> extends DataSourceInfo<OriginalData, UnboxingData, TargetData> {

    final int pageIndex;

    public IndexedRepoRequest(int ownerId, LoadStateHolder stateHolder, RepoPolicy host, DataHandler<OriginalData, UnboxingData, TargetData> dataHandler, PagedDataLoader<UnboxingData> pageLoader,int pageIndex) {
        super(ownerId, stateHolder, host, dataHandler, pageLoader);
        this.pageIndex = pageIndex;
    }
}
