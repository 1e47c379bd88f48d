/*
 * Client side of a bound download service. Each remote operation goes through connectWith, which
 * hands the IDownloadManager proxy to a Callback, and most callbacks ignore connection failure.
 * Download state is exposed as one LiveDataPlus per Parcelable key through a
 * LiveDataStateCallback, which is also the callback object sent to the service. When a key's
 * LiveData welcomes observers it subscribes with the service, and on seeYou it releases the local
 * entry and unsubscribes. The service Intent carries the engine factory class and a syncer binder,
 * and static helpers send package-scoped broadcasts for added and removed tasks.
 */
package com.transsion.game.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.transsion.game.ipc.Callback;
import com.transsion.game.ipc.IpcConnectPool;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.concurrent.Executor;

public class DownloadIpcClient extends IpcConnectPool<IDownloadManager> {

    /**
     * Read once when the class loads, so changing the Download log level afterwards does not turn
     * logging on or off in a running process.
     */
    public static final boolean DEBUG = Log.isLoggable("Download", Log.DEBUG);
    /**
     * Keeps one LiveData per key and is also the callback passed to subscribe and unsubscribe, so
     * both calls use this same instance.
     */
    private final LiveDataStateCallback stateManager;
    /**
     * Used only to derive the task id reported to IEnqueueCallback when the service cannot be
     * reached.
     */
    private final DownloadKeyProvider idGenerator;
    /**
     * Sent to the service as an Intent extra and used to build the syncer binder.
     */
    private final Class<? extends EngineFactory> factoryClass;

    protected DownloadIpcClient(Builder builder) {
        super(builder);
        DownloadInfoConverter stateIdSelector = builder.stateIdSelector;
        // The converter and the key provider are both required, so build() throws
        // NullPointerException if either setter was skipped.
        if (stateIdSelector == null) throw new NullPointerException("DownloadStateIdSelector instance is null");
        DownloadKeyProvider idGenerator = builder.idGenerator;
        if (idGenerator == null) throw new NullPointerException("DownloadIdGenerator instance is null");
        this.idGenerator = idGenerator;
        this.factoryClass = builder.factoryClass;
        LiveDataStateCallback stateManager = builder.stateManager;
        // A default LiveDataStateCallback is built only when the Builder supplies none. The
        // factory's callbacks read the stateManager field when they run, not when the factory is
        // created.
        this.stateManager = stateManager == null ? new LiveDataStateCallback(createLiveDataFactory(), stateIdSelector) : stateManager;
    }

    /**
     * The action is the application package name plus a fixed suffix, so each app gets its own
     * action name.
     */
    public static String getAddedAction(Context context) {
        return context.getPackageName() + "_ACTION_DL_TASK_ADDED";
    }

    public static String getRemovedAction(Context context) {
        return context.getPackageName() + "_ACTION_DL_TASK_REMOVED";
    }

    @NonNull
    private LiveDataStateCallback.LiveDataFactory createLiveDataFactory() {
        return new LiveDataStateCallback.LiveDataFactory() {
            @Override
            public LiveDataPlus<DownloadState> create(final Parcelable key) {
                // welcome schedules a remote subscribe for this key. seeYou first drops the local
                // LiveData and then schedules the unsubscribe.
                return new LiveDataPlus<DownloadState>() {
                    @Override
                    protected void seeYou() {
                        super.seeYou();
                        stateManager.releaseLiveData2(key);
                        scheduleRemoveObserver(key);
                    }

                    @Override
                    protected void welcome() {
                        super.welcome();
                        scheduleObserve(key);
                    }
                };
            }
        };
    }

    private void scheduleObserve(final Parcelable key) {
        if (DEBUG) Log.d("DM_IpcClient", "scheduleObserve()->  "+ key);
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager iDownloadManager) throws RemoteException {
                // The key crosses IPC as the raw bytes of its writeToParcel output. The Parcel is
                // recycled in finally, even when subscribe throws RemoteException.
                Parcel out = Parcel.obtain();
                try {
                    key.writeToParcel(out, 0);
                    iDownloadManager.subscribe(out.marshall(), stateManager, true);
                } finally {
                    out.recycle();
                }
            }

            // Connection failures are ignored and not retried here, which leaves the key without a
            // remote subscription.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * This passes the same stateManager instance that scheduleObserve subscribed with.
     */
    private void scheduleRemoveObserver(final Parcelable id) {
        if (DEBUG) Log.d("DM_IpcClient", "scheduleRemoveObserver()-> id = " + id);
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager iDownloadManager) throws RemoteException {
                Parcel out = Parcel.obtain();
                try {
                    id.writeToParcel(out, 0);
                    iDownloadManager.unsubscribe(out.marshall(), stateManager);
                } finally {
                    out.recycle();
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Wraps the service binder in the AIDL proxy so that connectWith callbacks receive a typed
     * IDownloadManager.
     */
    @Override
    protected IDownloadManager asInterface(IBinder binder) {
        return IDownloadManager.Stub.asInterface(binder);
    }

    /**
     * 更新下载任务的属性
     * */
    public void updateTaskAttrs(final String taskId, final String attrs) {
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager o) throws RemoteException {
                o.updateItem(taskId, attrs, 1);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Pauses every download task of the service.
     * */
    public void cancelAll() {
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager o) throws RemoteException {
                o.resumeAll();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * @param enabled 决定是否禁用/启用蜂窝数据。若为true， 表示启用蜂窝数据， 否则表示禁用蜂窝数据
     * @param packages 表示需要过滤的包名列表
     * */
    public void setPackageFilter(final boolean enabled, final String[] packages) {
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager o) throws RemoteException {
                o.setCellularAllowed(enabled, packages);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Both observe methods only delegate to stateManager and make no IPC call themselves; the
     * remote subscribe is driven by the LiveData's welcome hook.
     */
    public void observe(Parcelable id, LifecycleOwner owner, Observer<DownloadState> observer) {
        stateManager.observe(id, owner, observer);
    }

    public void observeState(Parcelable id, Observer<DownloadState> observer) {
        stateManager.observeForever(id, observer);
    }

    /**
     * 终止下载任务
     * */
    public void cancelTask(final String id) {
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager o) throws RemoteException {
                o.cancel(id);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Pair with observeState by passing the same id and the same observer instance that was
     * registered.
     */
    public void removeStateObserver(
            Parcelable id,
            Observer<DownloadState> observer
    ) {
        stateManager.removeObserver(id, observer);
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(application, DownloadService.class);
        // A Class object is Serializable, so the factory class travels as a plain extra.
        intent.putExtra("DownloadClientFactoryClass", factoryClass);
        Bundle bundle = new Bundle();
        // createClient and createSyncer run on every createIntent call, and the syncer travels as
        // a binder in the Bundle that putExtras merges in.
        bundle.putBinder("DownloadSyncerBinder", DownloadService.createClient(factoryClass).createSyncer().asBinder());
        intent.putExtras(bundle);
        return intent;
    }

    public void startDownload(final DownloadRequest request, final IEnqueueCallback callback) {
        connectWith(new Callback<IDownloadManager>() {
            @Override
            public void onSuccess(IDownloadManager o) throws RemoteException {
                o.enqueue(request, callback);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // With no callback there is nothing to notify about the failure.
                if (callback == null) return;
                try {
                    // The service never saw the request, so the id is derived locally. Code 0 and
                    // the throwable's message are reported, and a RemoteException thrown by the
                    // callback itself is ignored.
                    String id = idGenerator.getKey(request);
                    callback.onEnqueueFailed(id, request, 0, throwable.getMessage());
                } catch (RemoteException ignore) {
                }
            }
        });
    }

    public static void sendTaskAddedBroadcast(Application context, DownloadInfo info) {
        String action = getAddedAction(context);
        Intent intent = new Intent(action);
        intent.putExtra("downloadInfo", info);
        context.sendBroadcast(intent);
    }

    public static void sendTaskRemovedBroadcast(Application context, DownloadInfo info) {
        String action = getRemovedAction(context);
        Intent intent = new Intent(action);
        // The extra is left out when info is null, so receivers of the removed action must allow a
        // missing downloadInfo.
        if (info != null) {
            intent.putExtra("downloadInfo", info);
        }
        context.sendBroadcast(intent);
    }

    /**
     * The overridden setters only narrow the return type, so chained calls keep access to
     * Builder's own setters.
     */
    public static class Builder extends IpcConnectPool.Builder {

        private LiveDataStateCallback stateManager;
        private DownloadInfoConverter stateIdSelector;
        private DownloadKeyProvider idGenerator;
        private final Class<? extends EngineFactory> factoryClass;

        public Builder(@NonNull Application application, Class<? extends EngineFactory> factoryClass) {
            super(application);
            this.factoryClass = factoryClass;
        }

        @Override
        public DownloadIpcClient build() {
            return new DownloadIpcClient(this);
        }

        public Builder setIdGenerator(DownloadKeyProvider idGenerator) {
            this.idGenerator = idGenerator;
            return this;
        }

        @Override
        public Builder setExecutor(Executor executor) {
            super.setExecutor(executor);
            return this;
        }

        @Override
        public Builder setKeepAlive(boolean keepAlive) {
            super.setKeepAlive(keepAlive);
            return this;
        }

        public Builder setStateIdSelector(DownloadInfoConverter stateIdSelector) {
            this.stateIdSelector = stateIdSelector;
            return this;
        }

        @Override
        public Builder setLogTag(String logTag) {
            super.setLogTag(logTag);
            return this;
        }

    }

}
