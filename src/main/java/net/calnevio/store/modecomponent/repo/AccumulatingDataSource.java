/*
 * Gathers items across a chain of page loads and delivers them to the paging callback as one list.
 * Each load result is appended to the list carried so far. A final status delivers the list, while
 * LOADING_INIT or LOADING_MORE starts another load on the shared loader, using a fresh instance
 * that carries the list and a smaller range.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.publicinterface.LoadStatus;

public class AccumulatingDataSource<Value> extends PagedSourceFactoryImpl<Value> {

    List<Value> accumulatedData;

    PageLoader<Value> continuation;

    LoadParams cursor;

    public AccumulatingDataSource(androidx.paging.PageKeyedDataSource.LoadInitialCallback<Integer, Value> cb) {
        super(cb);
    }

    public AccumulatingDataSource(androidx.paging.PageKeyedDataSource.LoadCallback<Integer, Value> cb) {
        super(cb);
    }

    AccumulatingDataSource(androidx.paging.PageKeyedDataSource.LoadInitialCallback<Integer, Value> initialCallback, androidx.paging.PageKeyedDataSource.LoadCallback<Integer, Value> rangeCallback) {
        super(initialCallback, rangeCallback);
    }

    @Override
    public void onPageError(LoadStatus status, Throwable error) {
    }

    @Override
    public void onPageLoaded(LoadStatus status, List<Value> data, Integer nextPosition) {
        // Computed before the append so the new items are not counted twice: 8 held plus 5 new
        // gives 13.
        final int totalCount = (accumulatedData == null ? 0 : accumulatedData.size()) + data.size();
        List<Value> target;
        if (accumulatedData == null) {
            target = new ArrayList<>(data);
        } else {
            target = accumulatedData;
            target.addAll(data);
        }
        // Which callback receives the list follows the inherited isInitialLoad flag.
        if (status != LoadStatus.LOADING_INIT && status != LoadStatus.LOADING_MORE) {
            if (isInitialLoad) {
                initialCallback.onResult(target, null, nextPosition);
            } else {
                rangeCallback.onResult(target, nextPosition);
            }
        } else {
            // Requires the cursor to be a TotalLoadRange. With a goal of 20 and 13 held, the next
            // range asks for 7 items and keeps the goal of 20.
            TotalLoadRange old = (TotalLoadRange) cursor;
            int params = old.totalCount - totalCount;
            TotalLoadRange range = new TotalLoadRange(nextPosition, params);
            range.totalCount = old.totalCount;
            AccumulatingDataSource merge = new AccumulatingDataSource(initialCallback, rangeCallback);
            merge.continuation = continuation;
            merge.accumulatedData = target;
            merge.cursor = range;
            continuation.loadRange(range, merge);
        }

    }

}
