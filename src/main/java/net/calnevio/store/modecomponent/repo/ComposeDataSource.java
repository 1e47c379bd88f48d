/*
 * Chains several repository data sources into one paged list, using a FixedCountStateHolder whose
 * page index selects the current source. A refresh runs through ComposeRefresh. It asks the first
 * source for the requested count and, while items are still short, asks each following source for
 * the remainder. It then stores the merged response as a pending request and invalidates this data
 * source. loadInitial takes that pending request back and restores the page index, and every load
 * goes through the entry at the holder's last requested page.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.paging.PageKeyedDataSource;
import net.calnevio.store.publicinterface.LoadStatus;
import retrofit2.Call;

public class ComposeDataSource<TargetData> extends BaseDataSource<Object, Object, TargetData> implements PageLoader<TargetData> {

  /**
   * Wraps one source with a loading flag that dispatchLoad sets once a load is sent to that
   * source; nothing in this class resets it.
   */
  private static class Entry<TargetData> {
    private final RepoDataSource<?, ?, TargetData> dataSource;
    private boolean loading;

    private Entry(RepoDataSource<?, ?, TargetData> dataSource) {
      this.dataSource = dataSource;
    }
  }

  /**
   * Refreshes the composite's entries in sequence: run starts at entry 0, and each result either
   * moves on to the next entry or finishes the refresh, so one instance carries the merged list
   * across several calls.
   */
  static class ComposeRefresh<TargetData> implements RefreshCallback<Object, TargetData>, Runnable {
    private final ComposeDataSource<TargetData> composeDataSource;
    /**
     * Identity hash of the composite, stamped on each pending request this refresh stores.
     */
    private final int refreshOwner;
    /**
     * Entry currently being asked; result reads it before advancing, so the pending request
     * records the entry that answered last.
     */
    private int index;
    private final int startPosition;
    private final int count;
    private final boolean notifyCallback;
    private final boolean userTrigger;
    private final Runnable retryRunnable;
    /**
     * Merged items: the first non-empty response list is adopted as is and later lists are
     * appended into it.
     */
    private List<TargetData> dataList;
    private boolean started;
    /**
     * Save runnables from every response in the chain, held until the refresh reaches a final
     * status.
     */
    private List<Runnable> waitSaveRunnableList;

    public ComposeRefresh(ComposeDataSource<TargetData> composeDataSource,
                          int position,
                          int count,
                          boolean userRefresh,
                          boolean userTrigger,
                          Runnable retryRunnable) {
      this.composeDataSource = composeDataSource;
      this.startPosition = position;
      this.count = count;
      this.notifyCallback = userRefresh;
      this.userTrigger = userTrigger;
      this.retryRunnable = retryRunnable;
      this.refreshOwner = System.identityHashCode(composeDataSource);
    }

    /**
     * Sends one request to the entry at index, tagged with the composite's owner id, store and key
     * plus that entry's handler, page loader and list position, and registers the call with the
     * composite until callCompleted removes it.
     */
    private void refresh(int index, int startPosition, int count) {
      RepoDataSource<?, ?, TargetData> dataSource = composeDataSource.entries.get(index).dataSource;
      DataSourceInfo info = dataSource.getInfo();
      IndexedRepoRequest request = new IndexedRepoRequest<>(
          composeDataSource.ownerId,
          composeDataSource.store,
          composeDataSource.key,
          info.dataHandler,
          info.pageLoader,
          index);
      RefreshCallback<Object, TargetData> callback = this.notifyCallback ? this : null;
      Call call = BaseDataSource.createCall(request, startPosition, count, this.userTrigger, info.policy.getUserData(), callback);
      composeDataSource.addCall(call);
    }

    @Override
    public void callCompleted(Call<?> call) {
      composeDataSource.removeCall(call);
    }

    @Override
    public boolean invalid() {
      return this.composeDataSource.isInvalid();
    }

    /**
     * Handles one entry's response. Example with three entries and count 20: entry 0 returns 12
     * items, so 8 are missing and entry 1 is asked for 8; if it returns 8 the total reaches 20 and
     * the refresh finishes with a pending request marked with index 1.
     */
    @Override
    public void result(DataResponse<Object, TargetData> response) {
      int index = this.index;
      FixedCountStateHolder store = this.composeDataSource.store;
      List<ComposeDataSource.Entry<TargetData>> entries = this.composeDataSource.entries;

      ComposeDataSource.Entry<TargetData> entry = entries.get(index);
      DataSourceInfo<?, ?, TargetData> dataSourceInfo = entry.dataSource.getInfo();
      Runnable saveRunnable = BaseDataSource.createSaveRunnable(dataSourceInfo.pageLoader, response);
      if (saveRunnable != null) {
        if (this.waitSaveRunnableList == null) {
          this.waitSaveRunnableList = new ArrayList<>(1);
        }
        this.waitSaveRunnableList.add(saveRunnable);
      }

      List<TargetData> dataList = response.dataList;
      int size = dataList == null ? 0 : dataList.size();
      boolean success = response.httpAndBusinessSuccess;
      // A login-required response still lets the chain go on to the next source, while any other
      // failure ends it at once.
      boolean next = success || response.loadStatus == LoadStatus.LOGIN_REQUIRE;
      if (next) {
        if (size > 0) {
          if (this.dataList == null) {
            this.dataList = response.dataList;
          } else {
            this.dataList.addAll(response.dataList);
          }
        }
        int loadedCount = this.dataList == null ? 0 : this.dataList.size();
        if (index < entries.size() - 1 && loadedCount < this.count) {
          Integer max = store.pageSizeHint;
          // pageSizeHint caps how many entries are consulted: with 2, entry 0 may advance to entry
          // 1 but entry 1 may not advance further; a null hint leaves only the entry count as the
          // limit.
          if (max == null || index < (max - 1)) {
            ++this.index;
            int rc = this.count - loadedCount;
            refresh(this.index, this.startPosition, rc);
            return;
          }
        }
      }

      // On success the merged list replaces the response's own list, a missing status becomes
      // IDLE, and the composite is invalidated with its observer unregistered.
      if (success) {
        DataResponse.DataResponseBuilder<Object, TargetData> builder = response.toBuilder();
        builder.setDataList(this.dataList);
        if (response.loadStatus == null) {
          builder.setLoadStatus(LoadStatus.IDLE);
        }
        DataResponse<Object, TargetData> selected = builder.build();
        FixedCountStateHolder.FixedCountPendingRequest pendingRequest = new FixedCountStateHolder.FixedCountPendingRequest(this.refreshOwner, selected, index);
        store.setPendingRequest(pendingRequest);
        store.setPaginationStatus(LoadStatus.REFRESH_SUCCESS);
        store.unregisterObserver();
        this.composeDataSource.invalidate();
      } else {
        if (response.loadStatus == LoadStatus.LOGIN_REQUIRE) {
          DataResponse.DataResponseBuilder<Object, TargetData> builder = response.toBuilder();
          builder.setDataList(this.dataList);
          DataResponse<Object, TargetData> selected = builder.build();
          FixedCountStateHolder.FixedCountPendingRequest pendingRequest = new FixedCountStateHolder.FixedCountPendingRequest(this.refreshOwner, selected, index);
          store.setPendingRequest(pendingRequest);
          store.setPaginationStatus(LoadStatus.LOGIN_REQUIRE);
          store.unregisterObserver();
          this.composeDataSource.invalidate();
        } else {
          store.setPaginationStatus(LoadStatus.REFRESH_FAIL);
          if (this.retryRunnable != null) {
            this.composeDataSource.setRetryRunnable(this.retryRunnable);
          }
          store.registerObserver();
        }
      }
      // Save runnables run only after the status is settled, and only on the final response, since
      // an advancing chain returns early.
      if (this.waitSaveRunnableList != null && this.waitSaveRunnableList.size() > 0) {
        for (Runnable runnable : this.waitSaveRunnableList) {
          runnable.run();
        }
      }
    }

    /**
     * The first run with notifyCallback set publishes LOADING_INIT once; every run then starts the
     * chain from entry 0 with the original position and count.
     */
    @Override
    public void run() {
      if (this.notifyCallback && !this.started) {
        this.started = true;
        this.composeDataSource.store.setPaginationStatus(LoadStatus.LOADING_INIT);
      }
      refresh(0, this.startPosition, this.count);
    }
  }

  private final RepoPolicy key;
  private final int ownerId;
  private final FixedCountStateHolder store;
  private final List<ComposeDataSource.Entry<TargetData>> entries;

  /**
   * Non-null sources are wrapped in entries in their given order, and a null or empty list leaves
   * an empty, unmodifiable entry list. The holder is told the entry count and reset to page 0
   * before any load.
   */
  public ComposeDataSource(RepoPolicy key,
                           List<RepoDataSource<?, ?, TargetData>> dataSources,
                           FixedCountStateHolder pagingLoadStateHolder) {
    pagingLoadStateHolder.swapDataSourceCallback(this.invalidatedCallback);
    pagingLoadStateHolder.unregisterObserver();

    int size = dataSources == null ? 0 : dataSources.size();
    List<ComposeDataSource.Entry<TargetData>> list = Collections.emptyList();
    if (size > 0) {
      list = new ArrayList<>(size);
      for (RepoDataSource<?, ?, TargetData> dataSource : dataSources) {
        if (dataSource != null) {
          list.add(new ComposeDataSource.Entry<>(dataSource));
        }
      }
    }
    this.entries = Collections.unmodifiableList(list);
    FixedCountStateHolder store = pagingLoadStateHolder;
    store.checkTotalCount(this.entries.size());
    store.setLastRequestedPage(0);

    this.key = key;
    this.store = store;
    this.ownerId = System.identityHashCode(this);
  }

  /**
   * Returns null rather than throwing when the holder's page index is negative or past the last
   * entry.
   */
  private DataSourceInfo<Object, Object, TargetData> getCurrentDataSource() {
    int count = this.entries.size();
    FixedCountStateHolder store = this.store;
    int lastRequestIndex = store.getLastRequestedPage();
    RepoDataSource dataSource = null;
    if (lastRequestIndex >= 0 && lastRequestIndex < count) {
      dataSource = this.entries.get(lastRequestIndex).dataSource;
    }
    return dataSource == null ? null : dataSource.getInfo();
  }

  /**
   * An initial load throws IllegalStateException if the entry is already loading; a later load
   * goes to loadNextPage when the entry is loading and to loadFirstPage otherwise. The thread
   * guard comes from the entry's own policy user data, not from the composite info.
   */
  private void dispatchLoad(boolean continuation,
                            boolean firstRequest,
                            ComposeDataSource.Entry<TargetData> entry,
                            DataSourceInfo<Object, Object, TargetData> dataSourceInfo,
                            net.calnevio.store.modecomponent.repo.LoadParams keys,
                            net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
    Object threadGuard = entry.dataSource.getInfo().policy.getUserData();
    if (continuation) {
      if (entry.loading) {
        throw new IllegalStateException();
      }
      entry.loading = true;
      loadInitialPage(dataSourceInfo, keys, threadGuard, callback);
    } else {
      if (entry.loading) {
        // Each Runnable passes itself along, so running it again repeats the same call with the
        // same arguments.
        new Runnable() {
          @Override
          public void run() {
            loadNextPage(firstRequest, dataSourceInfo, keys, callback, this);
          }
        }.run();
      } else {
        entry.loading = true;
        new Runnable() {
          @Override
          public void run() {
            loadFirstPage(firstRequest, dataSourceInfo, keys, threadGuard, callback, this);
          }
        }.run();
      }
    }
  }

  /**
   * With no entries nothing is loaded and the callback is never called. An index past the end is
   * clamped, so page 5 with three entries loads entry 2.
   */
  private void loadAtPosition(boolean continuation,
                              boolean firstRequest,
                              net.calnevio.store.modecomponent.repo.LoadParams keys,
                              net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
    FixedCountStateHolder store = this.store;
    int toBeLoadIndex = store.getLastRequestedPage();

    int count = this.entries.size();
    if (count == 0) {
      return;
    }
    if (toBeLoadIndex >= count) {
      toBeLoadIndex = count - 1;
    }

    ComposeDataSource.Entry<TargetData> entry = this.entries.get(toBeLoadIndex);
    DataSourceInfo<Object, Object, TargetData> info = getInfo();
    dispatchLoad(continuation, firstRequest, entry, info, keys, callback);
  }

  /**
   * Throws NullPointerException when the holder's page index has no entry, including when there
   * are no entries.
   */
  @Override
  public DataSourceInfo<Object, Object, TargetData> getInfo() {
    DataSourceInfo<Object, Object, TargetData> mainInfo = getCurrentDataSource();
    Objects.requireNonNull(mainInfo);
    return new IndexedRepoRequest<>(this.ownerId, this.store, this.key, mainInfo.dataHandler, mainInfo.pageLoader, this.store.getLastRequestedPage());
  }

  @Override
  void applyStatus(DataSourceInfo<Object, Object, TargetData> dataSourceInfo,
                   LoadStateHolder.PendingRequest pendingRequest,
                   net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
    // The pending request must be a FixedCountPendingRequest; its page is restored before the base
    // class applies the status, so later loads go to the entry that produced the refreshed data.
    FixedCountStateHolder.FixedCountPendingRequest compositePendingRequest = (FixedCountStateHolder.FixedCountPendingRequest) pendingRequest;
    this.store.setLastRequestedPage(compositePendingRequest.requestedPage);
    super.applyStatus(dataSourceInfo, pendingRequest, callback);
  }

  @Override
  void refreshInternal(int start, int count, Runnable retryRunnable, boolean stayInPage) {
    // Refreshes always notify, so the chain can advance; stayInPage is passed on as the
    // user-trigger flag.
    ComposeRefresh<TargetData> composeRefresh = new ComposeRefresh<>(this, start, count, true, stayInPage, retryRunnable);
    composeRefresh.run();
  }

  @Override
  public void loadRange(net.calnevio.store.modecomponent.repo.LoadParams params, net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
    // The callback must be an AccumulatingDataSource; its isInitialLoad flag becomes firstRequest.
    boolean continuation = ((AccumulatingDataSource<TargetData>) callback).isInitialLoad;
    loadAtPosition(false, continuation, params, callback);
  }

  @Override
  public void invalidate() {
    FixedCountStateHolder compositeCallback = this.store;
    compositeCallback.unregisterObserver();
    super.invalidate();
  }

  @Override
  public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, TargetData> appendCallback) {
    // The store's factories must return a TotalLoadRange and an AccumulatingDataSource, which is
    // linked back to this instance with the cursor; the total is set to the requested size.
    FixedCountStateHolder store = this.store;
    TotalLoadRange cursor = (TotalLoadRange) store.createLoadParams(params.key, params.requestedLoadSize);

    cursor.totalCount = params.requestedLoadSize;
    AccumulatingDataSource<TargetData> accumulatingDataSource = (AccumulatingDataSource<TargetData>) store.createRangeLoader(appendCallback);
    accumulatingDataSource.continuation = this;
    accumulatingDataSource.cursor = cursor;
    loadAtPosition(false, false, cursor, accumulatingDataSource);
  }

  @Override
  public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params, PageKeyedDataSource.LoadInitialCallback<Integer, TargetData> initialLoadCallback) {
    FixedCountStateHolder store = this.store;
    int start = 0;
    int count = params.requestedLoadSize;
    TotalLoadRange cursor = (TotalLoadRange) store.createLoadParams(start, count);
    cursor.totalCount = params.requestedLoadSize;

    AccumulatingDataSource<TargetData> accumulatingDataSource = (AccumulatingDataSource<TargetData>) store.createInitialLoader(initialLoadCallback);
    accumulatingDataSource.continuation = this;
    accumulatingDataSource.cursor = cursor;
    prepareInitialLoad();
    // A pending request stored under this instance's identity hash restores the page index and is
    // put back on the holder before that entry is loaded as an initial load.
    FixedCountStateHolder.FixedCountPendingRequest pendingRequest = (FixedCountStateHolder.FixedCountPendingRequest) store.takePendingRequest(System.identityHashCode(this));
    if (pendingRequest != null) {
      store.setLastRequestedPage(pendingRequest.requestedPage);
      store.setPendingRequest(pendingRequest);
    }
    loadAtPosition(true, true, cursor, accumulatingDataSource);
  }
}
