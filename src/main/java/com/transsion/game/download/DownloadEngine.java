/*
 * Assembles the download engine's collaborators from a Builder and exposes them to the rest of the
 * package. Task operations such as new downloads, pauses and cancels are forwarded to a
 * DownloadManager built around this engine. The private constructor requires three parts and fills
 * every other missing part with a default. It wires them so that the executor, network monitor and
 * delay handler are shared by the default downloader, state manager and HTTP engine. Each build()
 * call without a supplied executor or delay handler starts new threads for them.
 */
package com.transsion.game.download;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadEngine {
    /**
     * Mirrors the IPC client's debug flag.
     */
    public static final boolean DEBUG = DownloadIpcClient.DEBUG;
    /**
     * Copied from the Builder, where it defaults to 204800.
     */
    public final long chunkSize;

    private final NetworkStateMonitor networkMonitor;
    private final Executor executor;
    private final Handler delayHandler;
    private final Downloader downloader;
    private final DownloadEventCallback[] eventCallbacks;
    private final DownloadStateManager stateManager;
    private final DownloadPathChecker pathChecker;
    private final DownloadEventListener eventListener;
    private final Handler mainHandler;
    private final DownloadRestoreListener restoreListener;
    private final DownloadListener2 engine;
    private final DownloadKeyProvider keyProvider;
    private final DownloadInfoConverter infoConverter;
    private final InstallChecker installChecker;
    private final DownloadManager downloadManager;
    public final Application application;

    /**
     * Fails with NullPointerException, carrying the given message, when the event listener,
     * restore listener or info converter is missing.
     */
    private DownloadEngine(Builder builder) {
        DownloadEventListener eventListener = builder.eventListener;
        Objects.requireNonNull(eventListener, "lack LocalRecorder instance");
        DownloadRestoreListener restoreListener = builder.restoreListener;
        Objects.requireNonNull(restoreListener, "lack DownloadRestorer instance");
        DownloadInfoConverter infoConverter = builder.infoConverter;
        Objects.requireNonNull(infoConverter, "lack DownloadStateIdSelector instance");
        Executor executor = builder.executor;
        // The default pool has two threads and is shared by the default downloader and state
        // manager.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        Handler mainHandler = builder.mainHandler;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        Handler delayHandler = builder.delayHandler;
        if (delayHandler == null) {
            // A dedicated started thread named downloadDelay backs the default handler, keeping
            // delay work off the main thread as setDelayHandler also requires; this class never
            // stops it.
            HandlerThread handlerThread = new HandlerThread("downloadDelay");
            handlerThread.start();
            delayHandler = new Handler(handlerThread.getLooper());
        }
        DownloadKeyProvider keyProvider = builder.keyProvider;
        if (keyProvider == null) {
            keyProvider = new DownloadKeyGenerator();
        }
        DownloadPathChecker pathChecker = builder.pathChecker;
        if (pathChecker == null) {
            pathChecker = new FileHashVerifier();
        }

        application = builder.application;

        // Created before the downloader and HTTP engine because both defaults take it.
        networkMonitor = new NetworkStateMonitor(application);
        Downloader downloader = builder.downloader;
        if (downloader == null) {
            // The default downloader gets the shared executor, the network monitor, the value 1
            // and the Builder's downloader callback.
            downloader = new Downloader(executor, networkMonitor, 1, builder.downloaderCallback);
        }
        DownloadStateManager stateManager = builder.stateManager;
        InstallChecker installChecker = builder.installChecker;
        // Built from the downloader chosen above, so a supplied downloader is also the one the
        // default state manager drives; installChecker may be null here.
        if (stateManager == null) {
            stateManager = new DownloadStateManager(downloader, infoConverter, installChecker, executor, eventListener);
        }
        DownloadListener2 engine = builder.engine;
        if (engine == null) {
            // A supplied OkHttpClient matters only when no engine was given.
            if (builder.httpClient == null) {
                engine = new OkHttpEngine(delayHandler, networkMonitor);
            } else {
                engine = new OkHttpEngine(delayHandler, builder.httpClient, networkMonitor);
            }
        }

        this.installChecker = installChecker;
        this.chunkSize = builder.chunkSize;
        this.executor = executor;
        this.delayHandler = delayHandler;
        this.downloader = downloader;
        this.eventCallbacks = builder.eventCallbacks;
        this.stateManager = stateManager;
        this.pathChecker = pathChecker;
        this.eventListener = eventListener;
        this.mainHandler = mainHandler;
        this.restoreListener = restoreListener;
        this.engine = engine;
        this.keyProvider = keyProvider;
        this.infoConverter = infoConverter;
        // Created last, so every field above is already assigned when the manager receives this
        // engine.
        this.downloadManager = new DownloadManager(this);
    }

    /**
     * Returns a new array on each call, empty when none were set, so callers cannot replace
     * entries in the engine's array; the callback objects themselves are shared.
     */
    public DownloadEventCallback[] getEventCallbacks() {
        int length = eventCallbacks == null ? 0 : eventCallbacks.length;
        DownloadEventCallback[] callbacks = new DownloadEventCallback[length];
        if (length > 0) {
            System.arraycopy(eventCallbacks, 0, callbacks, 0, length);
        }
        return callbacks;
    }

    public DownloadRestoreListener getRestoreListener() {
        return restoreListener;
    }

    public DownloadInfoConverter getInfoConverter() {
        return infoConverter;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public DownloadListener2 getEngine() {
        return engine;
    }

    public Executor getExecutor() {
        return executor;
    }

    public DownloadKeyProvider getKeyProvider() {
        return keyProvider;
    }

    public InstallChecker getInstallChecker() {
        return installChecker;
    }

    public DownloadEventListener getEventListener() {
        return eventListener;
    }

    public NetworkStateMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public DownloadStateManager getStateManager() {
        return stateManager;
    }

    public DownloadPathChecker getPathChecker() {
        return pathChecker;
    }

    /**
     * This and every operation below only forward to the DownloadManager; the id-based pause and
     * cancel pass null as their last argument.
     */
    public void ensureInitialized() {
        downloadManager.ensureInitialized();
    }

    public void setNetworkLimit(boolean limit, String[] networkLimit) {
        downloadManager.setNetworkLimit(limit, networkLimit);
    }

    public RequestManager2 newDownload(DownloadRequest request) {
        return downloadManager.newDownload(request);
    }

    public void pause(DownloadRequest request) {
        downloadManager.pause2(request);
    }

    public void pauseDownload(String downloadId) {
        downloadManager.pauseDownload(downloadId, null);
    }

    public void cancel(String processName, DownloadRequest request) {
        downloadManager.cancel2(processName, request);
    }

    public void cancelDownload(String processName, String downloadId) {
        downloadManager.cancelDownload(processName, downloadId, null);
    }

    public void cancelIfNotInQueue(String processName, DownloadRequest request) {
        downloadManager.cancelIfNotInQueue2(processName, request);
    }

    public void cancelIfNotInQueueById(String processName, String downloadId) {
        downloadManager.cancelIfNotInQueueById(processName, downloadId, null);
    }

    public void pauseAll(String processName) {
        downloadManager.pauseAll2(processName);
    }

    /**
     * Collects optional parts for DownloadEngine. Fields left null get defaults in the
     * constructor, except the event listener, restore listener and info converter, which must be
     * set.
     */
    public static class Builder {
        private final Application application;
        /**
         * 200 * 1024 = 204800.
         */
        private long chunkSize = 200 * 1024;
        private Executor executor;
        private Handler delayHandler;
        private Downloader.DownloadCallback downloaderCallback;
        private DownloadListener2 engine;
        private okhttp3.OkHttpClient httpClient;
        private Handler mainHandler;
        private Downloader downloader;
        private DownloadStateManager stateManager;

        private DownloadKeyProvider keyProvider;
        private DownloadPathChecker pathChecker;
        private DownloadEventListener eventListener;
        private DownloadRestoreListener restoreListener;
        private InstallChecker installChecker;
        private DownloadEventCallback[] eventCallbacks;

        private DownloadInfoConverter infoConverter;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setHttpClient(okhttp3.OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        /**
         * Checks run in the constructor, so a missing required part surfaces here as
         * NullPointerException.
         */
        public DownloadEngine build() {
            return new DownloadEngine(this);
        }

        public Builder setEventCallbacks(DownloadEventCallback[] eventCallbacks) {
            this.eventCallbacks = eventCallbacks;
            return this;
        }

        public Builder setDelayHandler(Handler delayHandler) {
            // Looper comparison rejects any handler bound to the main looper; a null handler fails
            // on getLooper with NullPointerException.
            if (Looper.getMainLooper() == delayHandler.getLooper()) {
                throw new UnsupportedOperationException("delay handler may do something heavy task,can not use MainThread");
            }
            this.delayHandler = delayHandler;
            return this;
        }

        public Builder setRestoreListener(DownloadRestoreListener downloadRestoreListener) {
            this.restoreListener = downloadRestoreListener;
            return this;
        }

        public Builder setInfoConverter(DownloadInfoConverter converter) {
            this.infoConverter = converter;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setInstallChecker(InstallChecker installChecker) {
            this.installChecker = installChecker;
            return this;
        }

        public Builder setEventListener(DownloadEventListener recorder) {
            this.eventListener = recorder;
            return this;
        }

        public Builder setMainHandler(Handler mainHandler) {
            this.mainHandler = mainHandler;
            return this;
        }
    }

}
