/*
 * Base of a paged list whose keys are item positions, built on PageKeyedDataSource. loadInitial
 * goes through loadInitialPage and loadAfter through loadRange, and both end in requestPage and
 * deliver, which publish statuses in the shared LoadStateHolder and hand pages to the wrapped
 * callbacks. A refresh (loadAt) fetches in the background, leaves a successful answer in the
 * holder as a pending request and invalidates this source, so the next source's first load takes
 * it. Every running request is tracked so that invalidate can cancel it, and a failed load may
 * leave a retry for takePendingTask.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.publicinterface.LoadStatus;
import retrofit2.Call;

/**
 * Paged source keyed by item position. The first page comes from a refresh left pending in the
 * state holder, else from the local cache (refreshed from the server when stale), else from the
 * server; later pages come from the server.
 */
public abstract class BaseDataSource<OriginalData, UnboxingData, TargetData>
        extends PageKeyedDataSource<Integer, TargetData> {

    /**
     * Load type handed to the handler's process hooks for cached data; remote data uses 3.
     */
    static final int LOAD_TYPE_CACHE = 1;

    /**
     * Given to the state holder: when the holder is invalidated, so is this source.
     */
    final InvalidatedCallback invalidatedCallback = new InvalidatedCallback() {
        @Override
        public void onInvalidated() {
            // Invalidating the holder thus reaches this source's own invalidate, which also
            // cancels its requests.
            invalidate();
        }
    };

    /**
     * Guarded by its own monitor; a call is added when its request is sent and removed when it
     * completes or when invalidate cancels it.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    /**
     * volatile so a retry stored from a request callback is seen by whichever thread takes it.
     */
    private volatile Runnable retryRunnable;

    public abstract DataSourceInfo<OriginalData, UnboxingData, TargetData> getInfo();

    /**
     * Sends the request for count items from start; a load from position 0 is an initial one.
     */
    static Call createCall(DataSourceInfo info, int start, int count, boolean userTrigger,
                           Object extraParam, RefreshCallback callback) {
        // Position 0 marks an initial request: start 0 with count 20 is initial, while start 20
        // with count 20 is not.
        RequestParams params = new RequestParams(start == 0, start, count, userTrigger);
        params.params = extraParam;
        return LoadStateHolder.loadRemoteData(info.dataHandler, params, callback);
    }

    /**
     * Saves a successful first page through the loader; null when there is nothing to save.
     */
    static Runnable createSaveRunnable(final PagedDataLoader loader, final DataResponse response) {
        // Only a successful first page with data is saved: a failure, null data or a startPosition
        // of 20 all return null.
        if (loader == null || !response.httpAndBusinessSuccess || response.data == null
                || response.requestParams.startPosition != 0) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                loader.saveToCache(response.requestParams, response.data);
            }
        };
    }

    void addCall(Call<?> call) {
        // A null call is not tracked, so nothing waits on it.
        if (call == null) {
            return;
        }
        synchronized (calls) {
            calls.add(call);
        }
    }

    void removeCall(Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /**
     * The callback of one of this source's requests: the call is tracked until it completes, and
     * its answer is dropped once this source is invalid.
     */
    abstract class SourceCallback implements RefreshCallback<UnboxingData, TargetData> {
        @Override
        public void callCompleted(Call<?> call) {
            // Completed requests leave the list, so invalidate cancels only running ones.
            removeCall(call);
        }

        @Override
        public boolean invalid() {
            // Ties each answer to this source's validity, which invalidate ends.
            return isInvalid();
        }
    }

    void setRetryRunnable(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    /**
     * The retry left by the last failed load, taken only once.
     */
    public Runnable takePendingTask() {
        // Reading and then clearing the field makes a second take return null until a new failure
        // stores a retry.
        Runnable runnable = this.retryRunnable;
        this.retryRunnable = null;
        return runnable;
    }

    /**
     * Requests still running are cancelled; their answers would be dropped anyway.
     */
    @Override
    public void invalidate() {
        List<Call<?>> running;
        synchronized (calls) {
            // The list is copied and cleared under the lock and the calls are cancelled outside
            // it, so no cancel runs while the lock is held.
            running = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call<?> call : running) {
            call.cancel();
        }
        // The base invalidation comes last, after every tracked call is cancelled.
        super.invalidate();
    }

    /**
     * Reloads count items from start (pull to refresh).
     */
    public void loadAt(final int start, final int count) {
        // The retry calls loadAt again with the same range; true is sent as the request's
        // userTrigger.
        refreshInternal(start, count, new Runnable() {
            @Override
            public void run() {
                loadAt(start, count);
            }
        }, true);
    }

    void prepareInitialLoad() {
        getInfo().stateHolder.setInitialStatus(LoadStatus.LOADING_INIT);
    }

    /**
     * Fetches the range; on success the answer is left pending in the holder and this source is
     * invalidated, so the next source starts from it. On failure this source stays.
     */
    void refreshInternal(int start, int count, final Runnable retryRunnable, boolean stayInPage) {
        final DataSourceInfo<OriginalData, UnboxingData, TargetData> info = getInfo();
        final LoadStateHolder holder = info.stateHolder;
        // Uses the pagination status, not the initial one, so the list already shown keeps its
        // initial state while the refresh runs.
        holder.setPaginationStatus(LoadStatus.LOADING_INIT);
        Call call = createCall(info, start, count, stayInPage, info.policy.getUserData(),
                new SourceCallback() {
                    @Override
                    public void result(DataResponse<UnboxingData, TargetData> response) {
                        // A LOGIN_REQUIRE answer is handed on like a success, so the next source
                        // can show the login state. The pending request carries ownerId, and the
                        // next source's loadInitialPage takes it by that id.
                        if (response.httpAndBusinessSuccess || response.loadStatus == LoadStatus.LOGIN_REQUIRE) {
                            holder.setPendingRequest(new LoadStateHolder.PendingRequest(info.ownerId, response));
                            holder.setPaginationStatus(response.httpAndBusinessSuccess
                                    ? LoadStatus.REFRESH_SUCCESS : LoadStatus.LOGIN_REQUIRE);
                            holder.unregisterObserver();
                            // Invalidation comes after the pending request is set, so the next
                            // source finds it.
                            invalidate();
                        } else {
                            holder.setPaginationStatus(LoadStatus.REFRESH_FAIL);
                            // Only loadAt passes a retry; the background refresh from
                            // loadInitialPage passes null, so its failure leaves none.
                            if (retryRunnable != null) {
                                setRetryRunnable(retryRunnable);
                            }
                            holder.registerObserver();
                        }
                        // Runs for both outcomes; createSaveRunnable returns null for a failure.
                        save(info, response);
                    }
                });
        addCall(call);
    }

    private void save(DataSourceInfo<OriginalData, UnboxingData, TargetData> info, DataResponse<UnboxingData, TargetData> response) {
        // A handler that is not cacheable skips saving, even for a successful first page.
        if (!info.dataHandler.isCacheable()) {
            return;
        }
        Runnable saveRunnable = createSaveRunnable(info.pageLoader, response);
        if (saveRunnable != null) {
            saveRunnable.run();
        }
    }

    /**
     * Delivers a response that a refresh left pending as this source's first page.
     */
    void applyStatus(DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                     LoadStateHolder.PendingRequest pendingRequest,
                     net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
        // The pending response is cast unchecked to this source's types and delivered as an
        // initial page without a retry.
        deliver(info, callback, true, null, (DataResponse<UnboxingData, TargetData>) pendingRequest.response);
    }

    /**
     * First page of a source: a pending refresh, else the cache, else the server.
     */
    void loadInitialPage(final DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                         final net.calnevio.store.modecomponent.repo.LoadParams keys,
                         final Object extraParam,
                         final net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
        final LoadStateHolder holder = info.stateHolder;
        // A refresh left by the previous source comes first, ahead of both cache and server.
        LoadStateHolder.PendingRequest pendingRequest = holder.takePendingRequest(info.ownerId);
        if (pendingRequest != null) {
            applyStatus(info, pendingRequest, callback);
            return;
        }
        // Always marked initial and not user-triggered, whatever keys.startPosition holds.
        final RequestParams params = new RequestParams(true, keys.startPosition, keys.loadSize, false);
        params.params = extraParam;
        // Asked once, before the cache is read, and reused for both the empty-cache fallback and
        // the stale-cache refresh.
        final boolean remote = info.policy.shouldRequestRemote(params);
        final RepoResponse<UnboxingData> cached = info.pageLoader == null ? null : info.pageLoader.loadCache(params);
        if (cached != null && cached.data != null) {
            final DataHandler<OriginalData, UnboxingData, TargetData> handler = info.dataHandler;
            // Counted on the raw cached data before processing, since conversion may drop items;
            // it feeds the page-full check.
            final int rawCount = handler.getRawCount(cached.data);
            DataHandler.RepoCallback<UnboxingData> onProcessed = new DataHandler.RepoCallback<UnboxingData>() {
                @Override
                public void onLoaded(UnboxingData data) {
                    List<TargetData> list = data == null ? null : handler.convert(params, data);
                    // A cache that converts to nothing falls through to the server when remote is
                    // allowed, and otherwise ends as NO_DATA.
                    if (list == null || list.isEmpty()) {
                        if (remote) {
                            loadFirstPage(true, info, keys, extraParam, callback, null);
                        } else {
                            deliverEmpty(info, callback, params);
                        }
                        return;
                    }
                    DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder =
                            new DataResponse.DataResponseBuilder<>(params, true, data, rawCount);
                    builder.setDataList(list);
                    // IDLE, which allows further pages, only when the handler has more and the
                    // cached page is full; otherwise LOAD_ALL_DATA.
                    builder.setLoadStatus(handler.hasNext() && handler.isPageFull(params.requestCount, rawCount)
                            ? LoadStatus.IDLE : LoadStatus.LOAD_ALL_DATA);
                    deliver(info, callback, true, null, builder.build());
                    // The cache is shown first. The refresh follows if the cache is stale or the
                    // policy refreshes on start, and its answer reaches the next source through
                    // the pending request.
                    if (remote && (!info.pageLoader.isCacheValid(cached) || info.policy.shouldRefreshOnStart())) {
                        refreshInternal(keys.startPosition, keys.loadSize, null, false);
                    }
                }
            };
            // Either way, the processed data ends in onProcessed.
            if (handler.needAsyncProcess(LOAD_TYPE_CACHE, params, cached.data)) {
                handler.processAsync(LOAD_TYPE_CACHE, params, cached.data, onProcessed);
            } else {
                onProcessed.onLoaded(handler.process(LOAD_TYPE_CACHE, params, cached.data));
            }
            return;
        }
        if (remote) {
            // The runnable passes itself as the retry, so a retry repeats this same first-page
            // request.
            new Runnable() {
                @Override
                public void run() {
                    loadFirstPage(true, info, keys, extraParam, callback, this);
                }
            }.run();
        } else {
            // With no cache and no remote request, the result is an empty successful page with
            // NO_DATA.
            deliverEmpty(info, callback, params);
        }
    }

    private void deliverEmpty(DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                              net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback, RequestParams params) {
        DataResponse.DataResponseBuilder<UnboxingData, TargetData> builder =
                new DataResponse.DataResponseBuilder<>(params, true, null, 0);
        builder.setLoadStatus(LoadStatus.NO_DATA);
        deliver(info, callback, true, null, builder.build());
    }

    /**
     * First server page of a source; firstRequest marks a load that belongs to the initial one.
     */
    void loadFirstPage(boolean firstRequest,
                       DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                       net.calnevio.store.modecomponent.repo.LoadParams keys,
                       Object extraParam,
                       net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback,
                       Runnable retryRunnable) {
        requestPage(firstRequest, info, keys, extraParam, callback, retryRunnable);
    }

    void loadNextPage(boolean firstRequest,
                      DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                      net.calnevio.store.modecomponent.repo.LoadParams keys,
                      net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback,
                      Runnable retryRunnable) {
        // Later pages take the policy's user data afresh rather than an extraParam from the
        // caller.
        requestPage(firstRequest, info, keys, info.policy.getUserData(), callback, retryRunnable);
    }

    private void requestPage(final boolean firstRequest,
                             final DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                             final net.calnevio.store.modecomponent.repo.LoadParams keys,
                             final Object extraParam,
                             final net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback,
                             final Runnable retryRunnable) {
        // A first request reports through the initial status, a later page through the pagination
        // status.
        if (firstRequest) {
            info.stateHolder.setInitialStatus(LoadStatus.LOADING_INIT);
        } else {
            info.stateHolder.setPaginationStatus(LoadStatus.LOADING_MORE);
        }
        Call call = createCall(info, keys.startPosition, keys.loadSize, false, extraParam,
                new SourceCallback() {
                    @Override
                    public void result(DataResponse<UnboxingData, TargetData> response) {
                        // Each answer is offered for saving, even one that is skipped next;
                        // createSaveRunnable keeps only a first page.
                        save(info, response);
                        if (response.directRequestNextPage) {
                            // Every raw item dropped out in conversion: go straight on to the next page.
                            net.calnevio.store.modecomponent.repo.LoadParams next = info.stateHolder.createLoadParams(
                                    keys.startPosition + response.increaseRequestPositionOffset, keys.loadSize);
                            // The next request starts after the skipped items: start 0 with offset
                            // 20 asks from 20 with the same load size. It keeps firstRequest, the
                            // retry and the callback, so the callback gets one answer for the
                            // whole chain.
                            requestPage(firstRequest, info, next, extraParam, callback, retryRunnable);
                            return;
                        }
                        deliver(info, callback, firstRequest, retryRunnable, response);
                    }
                });
        addCall(call);
    }

    /**
     * Publishes the status and hands a page to the callback; a failure without items leaves the
     * retry (when the policy reloads on error) and watches the network.
     */
    private void deliver(DataSourceInfo<OriginalData, UnboxingData, TargetData> info,
                         net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback,
                         boolean initial,
                         Runnable retryRunnable,
                         DataResponse<UnboxingData, TargetData> response) {
        LoadStateHolder holder = info.stateHolder;
        List<TargetData> dataList = response.dataList;
        boolean empty = dataList == null || dataList.isEmpty();
        // A failure that still carries items is delivered as a page; only a failure without items
        // reports an error.
        if (!response.httpAndBusinessSuccess && empty) {
            LoadStatus status = response.loadStatus;
            if (initial) {
                holder.setInitialStatus(status);
            } else {
                holder.setPaginationStatus(status);
            }
            if (retryRunnable != null && info.policy.shouldReloadOnError(response.requestParams)) {
                setRetryRunnable(retryRunnable);
                holder.registerObserver();
            }
            callback.onPageError(status, null);
            return;
        }
        LoadStatus status = holder.computeStatus(info, callback, response);
        Integer next = holder.computeNextPosition(info, response);
        // The policy can end paging: a null next position means no further page is offered.
        if (next != null && !info.policy.shouldRequestNextPage(response.requestParams, info)) {
            next = null;
        }
        if (initial) {
            holder.setInitialStatus(status);
        } else {
            holder.setPaginationStatus(status);
        }
        // An empty page is passed as an empty list, never as null.
        callback.onPageLoaded(status, empty ? Collections.<TargetData>emptyList() : dataList, next);
    }

    public void loadRange(net.calnevio.store.modecomponent.repo.LoadParams params, final net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> callback) {
        final DataSourceInfo<OriginalData, UnboxingData, TargetData> info = getInfo();
        // Like the first page, the range load passes itself as its own retry.
        new Runnable() {
            @Override
            public void run() {
                loadNextPage(false, info, params, callback, this);
            }
        }.run();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                            @NonNull LoadInitialCallback<Integer, TargetData> callback) {
        DataSourceInfo<OriginalData, UnboxingData, TargetData> info = getInfo();
        LoadStateHolder holder = info.stateHolder;
        // The first page always starts at position 0.
        net.calnevio.store.modecomponent.repo.LoadParams keys = holder.createLoadParams(0, params.requestedLoadSize);
        net.calnevio.store.modecomponent.repo.LoadCallback<Integer, TargetData> loadCallback = holder.createInitialLoader(callback);
        // The initial status is set to loading before any path is chosen, including a pending
        // refresh or a cache hit.
        prepareInitialLoad();
        loadInitialPage(info, keys, info.policy.getUserData(), loadCallback);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params,
                          @NonNull LoadCallback<Integer, TargetData> callback) {
        DataSourceInfo<OriginalData, UnboxingData, TargetData> info = getInfo();
        LoadStateHolder holder = info.stateHolder;
        // The paging key is the next item position computed in deliver.
        loadRange(holder.createLoadParams(params.key, params.requestedLoadSize), holder.createRangeLoader(callback));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params,
                           @NonNull LoadCallback<Integer, TargetData> callback) {
        // Pages only grow forward from position 0.
    }
}
