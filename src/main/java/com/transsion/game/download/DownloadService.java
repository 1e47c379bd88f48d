/*
 * Exposes a DownloadEngine to other processes as a bound service speaking the IDownloadManager
 * binder interface. onBind creates the engine-factory class named in the intent and passes it the
 * application and an optional syncer binder taken from the extras. The resulting engine is wrapped
 * in DownloadServiceStub, which forwards request calls to the engine. For subscriptions, the stub
 * keeps one StateObserver per pair of client binder and key, relaying state changes back with the
 * key marshalled to bytes. CallbackProxy reports the single outcome of an enqueue. Both proxies
 * link to their remote binder's death and clear it when the remote dies or when they are finished.
 */
package com.transsion.game.download;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Log;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class DownloadService extends Service {

    private static final boolean DEBUG = DownloadEngine.DEBUG;

    static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Calls the no-argument constructor reflectively; access or instantiation failures are
     * rethrown unchecked, which makes onBind fail.
     */
    static EngineFactory createClient(Class<? extends EngineFactory> cls) {
        EngineFactory engineFactory = null;
        try {
            engineFactory = cls.newInstance();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        return engineFactory;
    }

    /**
     * The factory-class extra is required, and each onBind call builds a new engine through it.
     * The syncer is null when the extras are missing or empty or carry no "DownloadSyncerBinder".
     */
    public IBinder onBind(Intent intent) {
        Bundle extras = intent.getExtras();
        IDownloadSyncer syncer = null;
        IBinder binder = (extras == null || extras.isEmpty()) ? null : extras.getBinder("DownloadSyncerBinder");
        Class<? extends EngineFactory> cls = (Class) intent.getSerializableExtra("DownloadClientFactoryClass");
        EngineFactory engineFactory = createClient(cls);
        Application application = getApplication();
        if (binder != null) {
            syncer = IDownloadSyncer.Stub.asInterface(binder);
        }
        return new DownloadServiceStub(engineFactory.createEngine(application, syncer));
    }

    public static class DownloadServiceStub extends IDownloadManager.Stub {
        /**
         * Maps each pair of remote callback binder and parsed key to its observer; read and
         * written only under the stub's monitor, and set back to null when it becomes empty.
         */
        private ArrayMap<BinderKey, StateObserver> observers;
        private final DownloadEngine client;

        @Override
        public void subscribe(byte[] bytes, IStateCallback callback, boolean notifyBefore) {
            if (callback == null) {
                return;
            }
            DownloadEngine downloadEngine = client;
            final Parcelable key = parseKey(downloadEngine, bytes);
            final IBinder asBinder = callback.asBinder();
            if (isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("addObserver()-> length = ");
                sb.append(bytes.length);
                sb.append(" , parcelable = ");
                sb.append(key);
                sb.append(" , binder = ");
                sb.append(asBinder);
                sb.append(" , notifyBefore = ");
                sb.append(notifyBefore);
                Log.d("DM_IpcService", sb.toString());
            }
            final DownloadStateManager stateManager = this.client.getStateManager();
            final Executor executor = this.client.getExecutor();
            StateObserver observer = getOrCreateObserver(key, asBinder, (ObserverFactory) new ObserverFactory() {
                public StateObserver create() {
                    return new StateObserver(callback, stateManager, key, executor, notifyBefore);
                }
            });
            if (observer != null && observer.binder != null) {
                observer.register();
            }
        }

        @Override
        public void updateItem(String downloadId, String keyId, int type) {
            // Type 1 cancels outright, type 2 cancels only when no call is queued; any other type
            // is ignored.
            if (type == 1) {
                this.client.cancelDownload(downloadId, keyId);
            } else if (type == 2) {
                this.client.cancelIfNotInQueueById(downloadId, keyId);
            }
        }

        @Override
        public void enqueue(DownloadRequest request, IEnqueueCallback enqueueCallback) throws RemoteException {
            if (isDebug()) {
                Log.d("DM_IpcService", "start()-> " + request.keyId);
            }
            // With no enqueue callback, a null listener is passed and the result is not reported
            // back.
            CallbackProxy onEnqueuedCallback = enqueueCallback == null ? null : new CallbackProxy(enqueueCallback);
            this.client.newDownload(request).addListener(onEnqueuedCallback);
        }

        @Override
        public void pause(String request) {
            client.pauseDownload(request);
        }

        @Override
        public void replaceRequest(String downloadId, DownloadRequest request, int action) {
            // Action 1 maps to cancel and 2 to cancelIfNotInQueue; other values do nothing.
            if (action == 1) {
                this.client.cancel(downloadId, request);
            } else if (action == 2) {
                this.client.cancelIfNotInQueue(downloadId, request);
            }
        }

        @Override
        public void cancel(String downloadId) {
            client.cancelDownload(null, downloadId);
        }

        @Override
        public void unsubscribe(byte[] bytes, IStateCallback callback) {
            if (callback == null) {
                return;
            }
            IBinder asBinder = callback.asBinder();
            Parcelable key = parseKey(this.client, bytes);
            StateObserver removeStateCallback = removeStateCallback(key, asBinder);
            if (isDebug()) {
                Log.d("DM_IpcService", "removeObserver()-> key = " + key + " , binder = " + asBinder + " , stateProxyCallback = " + removeStateCallback);
            }
            if (removeStateCallback != null) {
                removeStateCallback.unregister();
            }
        }

        @Override
        public void start2(DownloadRequest request) {
            client.newDownload(request).addListener(null);
        }

        @Override
        public void resumeAll() {
            client.pauseAll(null);
        }

        @Override
        public void setCellularAllowed(boolean allow, String[] packageNames) {
            client.setNetworkLimit(allow, packageNames);
        }

        /**
         * Rebuilds the key from raw bytes in a pooled Parcel. The position is rewound to 0 because
         * unmarshall leaves it at the end, and the engine's info converter reads the key from
         * there.
         */
        private static Parcelable parseKey(DownloadEngine downloadEngine, byte[] bytes) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable parcelable = downloadEngine.getInfoConverter().readFromParcel(parcel);
            parcel.recycle();
            return parcelable;
        }

        // Returns null when an observer is already registered for this key and binder.
        private StateObserver getOrCreateObserver(Parcelable key, IBinder binder, ObserverFactory creator) {
            BinderKey binderKey = new BinderKey(binder, key);
            synchronized (this) {
                StateObserver stateProxyCallback = null;
                StateObserver existing;
                // The map is created lazily and dropped again in removeStateCallback once empty.
                if (this.observers == null) {
                    this.observers = new ArrayMap<>(1);
                    existing = null;
                } else {
                    existing = this.observers.get(binderKey);
                }
                if (existing == null) {
                    // The factory runs only when the pair is absent, and it runs inside the lock,
                    // so two concurrent subscribes can't both create an observer.
                    stateProxyCallback = creator.create();
                    this.observers.put(binderKey, stateProxyCallback);
                }
                return stateProxyCallback;
            }
        }

        /**
         * Returns the removed observer, or null when none matched; the map is dropped once its
         * last entry goes.
         */
        private StateObserver removeStateCallback(Parcelable key, IBinder iBinder) {
            synchronized (this) {
                StateObserver stateObserver = null;
                if (this.observers != null) {
                    int i = this.observers.indexOfKey(new BinderKey(iBinder, key));
                    if (i >= 0) {
                        stateObserver = this.observers.valueAt(i);
                        this.observers.removeAt(i);
                    }
                    if (this.observers.isEmpty()) {
                        if (isDebug()) {
                            Log.d("DM_IpcService", "removeStateCallback()-> release stateCallbacks");
                        }
                        this.observers = null;
                    }
                }
                return stateObserver;
            }
        }

        private DownloadServiceStub(DownloadEngine downloadEngine) {
            this.client = downloadEngine;
        }
    }

    private interface ObserverFactory {
        StateObserver create();
    }

    /**
     * Map key that matches on binder identity plus the parsed key, so lookups depend on the key
     * class's own equals and hashCode.
     */
    private static class BinderKey {
        private transient int cachedHash;
        private final IBinder binder;
        private final Parcelable parcelable;

        public BinderKey(IBinder binder, Parcelable parcelable) {
            this.binder = binder;
            this.parcelable = parcelable;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BinderKey binderKey = (BinderKey) obj;
            if (!Objects.equals(this.binder, binderKey.binder)) {
                return false;
            }
            return Objects.equals(this.parcelable, binderKey.parcelable);
        }

        public int hashCode() {
            // A cached value of 0 means "not computed"; a key whose real hash is 0 is simply
            // recomputed on each call.
            if (this.cachedHash == 0) {
                this.cachedHash = Objects.hash(new Object[]{this.binder, this.parcelable});
            }
            return this.cachedHash;
        }
    }

    /**
     * Base for holders of a remote interface: binder is null when linkToDeath failed because the
     * remote was already dead, or after a subclass released it.
     */
    private static abstract class DeathRecipientHolder<T extends IInterface> implements IBinder.DeathRecipient {
        protected T binder;

        public DeathRecipientHolder(T binderInterface) {
            boolean linked;
            try {
                binderInterface.asBinder().linkToDeath(this, 0);
                linked = true;
            } catch (RemoteException e) {
                linked = false;
            }
            if (linked) {
                this.binder = binderInterface;
            } else {
                this.binder = null;
            }
        }
    }

    /**
     * Works once: whichever of onSuccess or onError runs first clears binder before calling out,
     * so any later result is dropped. If the remote call throws, the exception is swallowed and
     * the unlink that follows is skipped.
     */
    private static class CallbackProxy extends DeathRecipientHolder<IEnqueueCallback> implements RequestListener2 {
        public CallbackProxy(IEnqueueCallback callback) {
            super(callback);
        }

        @Override
        public void onSuccess(RequestManager2 requestManager, String downloadId, DownloadRequest request, DownloadInfo downloadInfo) {
            IEnqueueCallback callback = binder;
            this.binder = null;
            if (callback == null) {
                return;
            }
            try {
                callback.onEnqueued(downloadId, request);
                callback.asBinder().unlinkToDeath(this, 0);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onError(RequestManager2 requestManager, String downloadId, DownloadRequest request, Throwable error) {
            IEnqueueCallback callback = binder;
            this.binder = null;
            if (callback == null) {
                return;
            }
            // Maps the error to a reason code: cancellation 3, full storage 2,
            // DownloadPartCompletedException 1, anything else 0. For example, a
            // StorageFullException reaches the client as reason 2 along with its message.
            int reason = 0;
            if (error instanceof CancellationException) {
                reason = 3;
            } else if (error instanceof StorageFullException) {
                reason = 2;
            } else if (error instanceof DownloadPartCompletedException) {
                reason = 1;
            }
            try {
                callback.onEnqueueFailed(downloadId, request, reason, error.getMessage());
                callback.asBinder().unlinkToDeath(this, 0);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void binderDied() {
            IInterface iInterface = this.binder;
            if (iInterface != null) {
                iInterface.asBinder().unlinkToDeath(this, 0);
                this.binder = null;
            }
        }
    }

    /**
     * Bridges a state manager's LiveDataPlus updates for one key to one remote IStateCallback;
     * register starts observing, and unregister stops it and releases the binder.
     */
    private static class StateObserver extends DeathRecipientHolder<IStateCallback> {
        private final DownloadStateManager stateManager;
        private final Parcelable key;
        private final LiveDataPlus.ExecutorObserver<DownloadState> observer;

        public StateObserver(IStateCallback callback, DownloadStateManager downloadStateManager, Parcelable parcelable, Executor executor, boolean notifyBefore) {
            super(callback);
            this.stateManager = downloadStateManager;
            this.key = parcelable;
            // Callbacks are dispatched through the given executor with the notifyBefore flag. Each
            // change writes the key into a fresh Parcel and sends its marshalled bytes along with
            // the state.
            this.observer = new LiveDataPlus.ExecutorObserver<DownloadState>(executor, notifyBefore) {
                @Override
                public void onChanged(DownloadState downloadState) {
                    IStateCallback callback = StateObserver.this.binder;
                    if (callback == null) {
                        return;
                    }
                    Parcel parcel = Parcel.obtain();
                    try {
                        key.writeToParcel(parcel, 0);
                        callback.onStateChanged(parcel.marshall(), downloadState);
                    } catch (RemoteException e) {
                        // A dead client unregisters this observer. Other remote errors are
                        // dropped, and the observer stays registered.
                        if (e instanceof DeadObjectException) {
                            unregister();
                        }
                    } finally {
                        parcel.recycle();
                    }
                }
            };
        }

        private void register() {
            this.stateManager.observeState(this.key, this.observer);
        }

        /**
         * Always removes the state observer, but it unlinks from death only the first time, while
         * binder is still set.
         */
        private void unregister() {
            this.stateManager.removeStateObserver(this.key, this.observer);
            IStateCallback iStateCallback = this.binder;
            this.binder = null;
            if (iStateCallback != null) {
                iStateCallback.asBinder().unlinkToDeath(this, 0);
            }
        }

        @Override
        public void binderDied() {
            unregister();
        }
    }
}
