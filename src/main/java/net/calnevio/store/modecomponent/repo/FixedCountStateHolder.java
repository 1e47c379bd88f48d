/*
 * Holds load state for a composed source built from a fixed number of child repos, each identified
 * by its page index. When one child runs out of data, the holder points the next request at
 * position 0 of the following child. On a load that still needs items, it reports LOADING_INIT or
 * LOADING_MORE so AccumulatingDataSource keeps gathering across children. lastRequestedPage tracks
 * the furthest child reached.
 */
package net.calnevio.store.modecomponent.repo;

import net.calnevio.store.publicinterface.LoadStatus;

public class FixedCountStateHolder extends LoadStateHolder {

    /**
     * Number of child repos; the constructor rejects zero or less.
     */
    public final int totalCount;

    /**
     * Optional cap on how many children an initial load may query; null means no cap.
     */
    public final Integer pageSizeHint;

    private int lastRequestedPage;

    public FixedCountStateHolder(String name, NetObserver netObserver, int totalCount, Integer pageSizeHint) {
        super(name, netObserver);
        if (totalCount <= 0) {
            throw new IllegalArgumentException("totalCount = " + totalCount);
        }
        this.totalCount = totalCount;
        this.pageSizeHint = pageSizeHint;
        setLastRequestedPage(0);
    }

    /**
     * Example: a goal of 20, with 8 gathered and 5 new, returns true because 13 is below 20.
     */
    private boolean hasMoreItems(AccumulatingDataSource<?> callback, DataResponse<?, ?> response) {
        int accumulatedSize = callback.accumulatedData == null ? 0 : callback.accumulatedData.size();
        int totalCount = ((TotalLoadRange) callback.cursor).totalCount;
        int dataSize = response.dataList == null ? 0 : response.dataList.size();
        return totalCount > accumulatedSize + dataSize;
    }

    @Override
    public <Value> LoadCallback<Integer, Value> createInitialLoader(androidx.paging.PageKeyedDataSource.LoadInitialCallback<Integer, Value> initialCallback) {
        return new AccumulatingDataSource<>(initialCallback);
    }

    @Override
    public <Value> LoadCallback<Integer, Value> createRangeLoader(androidx.paging.PageKeyedDataSource.LoadCallback<Integer, Value> rangeCallback) {
        return new AccumulatingDataSource<>(rangeCallback);
    }

    @Override
    public LoadParams createLoadParams(int start, int length) {
        return new TotalLoadRange(start, length);
    }

    @Override
    Integer computeNextPosition(DataSourceInfo<?, ?, ?> dataSourceInfo, DataResponse<?, ?> response) {
        // If the child is not exhausted, next = start + offset, for example 40 + 20 = 60. If it is
        // exhausted and there are 3 children, index 0 or 1 returns 0 to start the next child, and
        // index 2 returns null to end paging.
        IndexedRepoRequest info = (IndexedRepoRequest) dataSourceInfo;
        LoadStatus status = response.loadStatus;
        if (status != LoadStatus.LOAD_ALL_DATA && status != LoadStatus.NO_DATA) {
            // 当数据到达尽头之后不请求
            return response.increaseRequestPositionOffset + response.requestParams.startPosition;
        }
        int pageIndex = info.pageIndex;
        return pageIndex < totalCount - 1 ? 0 : null;
    }

    @Override
    /*package*/ LoadStatus computeStatus(DataSourceInfo<?, ?, ?> dataSourceInfo, LoadCallback<Integer, ?> callback, DataResponse<?, ?> response) {
        LoadStatus status = response.loadStatus;
        if (status == LoadStatus.LOAD_ALL_DATA || status == LoadStatus.NO_DATA) {
            int pageIndex = ((IndexedRepoRequest) dataSourceInfo).pageIndex;
            if (pageIndex < totalCount - 1) {
                status = LoadStatus.IDLE;
                AccumulatingDataSource dataSource = (AccumulatingDataSource) callback;
                // With a cap of 2, an initial load stops after child 1 even if the goal is unmet;
                // range loads ignore the cap.
                boolean shouldStop = dataSource.isInitialLoad && pageSizeHint != null && pageIndex >= pageSizeHint - 1;
                if (!shouldStop && hasMoreItems(dataSource, response)) {
                    status = dataSource.isInitialLoad ? LoadStatus.LOADING_INIT : LoadStatus.LOADING_MORE;
                }
            }
            // Advances only when the finishing child is the last one requested, so repeated
            // completions of earlier children leave it unchanged.
            if (pageIndex == lastRequestedPage) {
                lastRequestedPage++;
            }
        }
        return status;
    }

    /*package*/ void checkTotalCount(int totalCount) {
        // Throws unless the composed source was built with as many sources as this holder counts.
        if (this.totalCount != totalCount) {
            throw new IllegalStateException("helper total count = " + this.totalCount + " , compose data source total count = " + totalCount);
        }
    }


    /*package*/ int getLastRequestedPage() {
        return lastRequestedPage;
    }

    /*package*/ void setLastRequestedPage(int lastRequestedPage) {
        this.lastRequestedPage = lastRequestedPage;
    }

    public static class FixedCountPendingRequest extends PendingRequest {

        public final int requestedPage;

        public FixedCountPendingRequest(int startPosition, DataResponse<?, ?> response, int requestedPage) {
            super(startPosition, response);
            this.requestedPage = requestedPage;
        }
    }


}
