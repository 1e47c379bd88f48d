/*
 * Tracks the loading state shared by a repo and its data sources. This covers the initial and
 * pagination statuses published through LiveData, the current source's invalidation callback, one
 * pending request, and an optional network observer registered at most once at a time. Subclasses
 * change how the next position and status are worked out and which loader and range types are
 * created. loadRemoteData issues the network call and routes its result to a RemoteDataCallback.
 */
package net.calnevio.store.modecomponent.repo;

import androidx.paging.DataSource;

import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.publicinterface.LoadStatus;

import retrofit2.Call;

/**
 * 加载数据的状态维护
 *
 */
public class LoadStateHolder {

    private final NetObserver netObserver;

    /**
     * 失效之后不再注册网络观察者
     */
    private boolean destroyed;

    /**
     * Callback of the source in use; a new source replaces it through swapDataSourceCallback.
     */
    private DataSource.InvalidatedCallback dataSourceCallback;

    private Object observer;

    public final androidx.lifecycle.MutableLiveData<LoadStatus> initialStatusLiveData =
            new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<LoadStatus> paginationStatusLiveData =
            new androidx.lifecycle.MutableLiveData<>();

    /**
     * Kept so LiveData is posted only on change.
     */
    protected LoadStatus paginationStatus;

    protected LoadStatus initialStatus;

    private PendingRequest pendingRequest;

    public final String name;

    public LoadStateHolder(String name, NetObserver netObserver) {
        this.name = name;
        this.netObserver = netObserver;
    }

    /**
     * Enqueues asynchronously and returns the call before any result arrives.
     */
    public static <OriginalData, UnboxingData, TargetData>
    Call<OriginalData> loadRemoteData(
            DataHandler<OriginalData, UnboxingData, TargetData> handler,
            RequestParams requestParams,
            RefreshCallback<UnboxingData, TargetData> refreshCallback) {
        // 实际网络请求， 并指定回调
        Call<OriginalData> call = handler.request(requestParams);
        call.enqueue(
                new RemoteDataCallback<>(requestParams, handler, refreshCallback));
        return call;
    }

    /**
     * Marks the holder destroyed so registerObserver stops creating observers. It then clears and
     * runs the current source's invalidation callback, which also resets the initial status, and
     * finally drops any registered observer.
     */
    public void invalidate() {
        this.destroyed = true;
        DataSource.InvalidatedCallback callback = swapDataSourceCallback(null);
        if (callback != null) {
            callback.onInvalidated();
        }
        unregisterObserver();
    }

    public <Value> LoadCallback<Integer, Value> createInitialLoader(androidx.paging.PageKeyedDataSource.LoadInitialCallback<Integer, Value> initialCallback) {
        return new PagedSourceFactoryImpl<>(initialCallback);
    }

    public <Value> LoadCallback<Integer, Value> createRangeLoader(androidx.paging.PageKeyedDataSource.LoadCallback<Integer, Value> rangeCallback) {
        return new PagedSourceFactoryImpl<>(rangeCallback);
    }

    public LoadParams createLoadParams(int start, int length) {
        return new LoadParams(start, length);
    }

    /**
     * Example: start 40 with offset 20 gives 60. Once all data is loaded, or there is none, null
     * ends paging.
     */
    Integer computeNextPosition(DataSourceInfo<?, ?, ?> info, DataResponse<?, ?> response) {
        LoadStatus status = response.loadStatus;
        if (status != LoadStatus.LOAD_ALL_DATA && status != LoadStatus.NO_DATA) {
            // 当数据到达尽头之后不请求
            return response.increaseRequestPositionOffset + response.requestParams.startPosition;
        }
        return null;
    }

    /**
     * The base version passes the response status through unchanged.
     */
    LoadStatus computeStatus(DataSourceInfo<?, ?, ?> info, LoadCallback<Integer, ?> callback, DataResponse<?, ?> response) {
        LoadStatus status = response.loadStatus;
        return status;
    }

    /*package*/ PendingRequest takePendingRequest(int ownerHash) {
        // A request whose position equals the given hash stays in place and null is returned. Any
        // other request, or none, is taken and the slot is cleared.
        PendingRequest request;
        synchronized (this) {
            request = this.pendingRequest;
            if (request != null && request.position == ownerHash) {
                request = null;
            } else {
                this.pendingRequest = null;
            }
        }
        return request;
    }

    /*package*/ void setPendingRequest(PendingRequest request) {
        synchronized (this) {
            this.pendingRequest = request;
        }
    }

    /*package*/ void registerObserver() {
        if (netObserver == null) {
            return;
        }
        // The observer is created inside the lock but registered outside it, so the factory's
        // register call runs without holding this holder.
        Object observer = null;
        synchronized (this) {
            if (!destroyed && this.observer == null) {
                observer = netObserver.create();
                if (observer == null) {
                    throw new NullPointerException("net register create net observer can not as null");
                }
                this.observer = observer;
            }
        }
        if (observer != null) {
            netObserver.register(observer);
        }
    }

    /* package */ DataSource.InvalidatedCallback swapDataSourceCallback(DataSource.InvalidatedCallback callback) {
        DataSource.InvalidatedCallback old = this.dataSourceCallback;
        this.dataSourceCallback = callback;
        // Replacing a different, non-null callback resets the initial status to null.
        if (old != callback && old != null) {
            setInitialStatus(null);
        }
        return old;
    }

    public void setInitialStatus(LoadStatus status) {
        boolean noChange = false;
        synchronized (this) {
            LoadStatus old = this.initialStatus;
            this.initialStatus = status;
            // Only a real change is posted; enum values compare by identity.
            if (old == status) {
                noChange = true;
            }
        }
        if (!noChange) {
            initialStatusLiveData.postValue(status);
        }
    }

    public void setPaginationStatus(LoadStatus status) {
        LoadStatus old = this.paginationStatus;
        this.paginationStatus = status;
        if (old == status) {
            return;
        }
        paginationStatusLiveData.postValue(status);
    }

    /*package*/ void unregisterObserver() {
        if (netObserver == null) {
            return;
        }
        // The observer is detached under the lock and unregistered outside it, so a second call
        // finds none and does nothing.
        Object observer = null;
        synchronized (this) {
            if (this.observer != null) {
                observer = this.observer;
                this.observer = null;
            }
        }
        if (observer != null) {
            netObserver.unregister(observer);
        }
    }

    /**
     * A deferred response paired with the position it belongs to, which takePendingRequest
     * compares with the caller's hash.
     */
    public static class PendingRequest {

        public final int position;
        public final DataResponse<?, ?> response;

        public PendingRequest(int startPosition, DataResponse<?, ?> response) {
            this.position = startPosition;
            this.response = response;
        }
    }
}
