/*
 * Drives one download request through a small state machine. addListener moves the call from
 * initial (0) to running (1) and hands a PreHandleRunner to the engine's executor. That runner
 * resolves the URL, lets DownloadPreHandler build the DownloadInfo and per-item flags, and
 * enqueues an AsyncCall on the downloader unless the call was cancelled meanwhile. When the
 * AsyncCall runs, it starts the engine on the first incomplete item, or marks the call completed
 * (4) and starts the install. status and pendingState are guarded by the call's monitor;
 * pendingState lets a pause, cancel or requeue during an engine start skip the next run and
 * re-execute it later through executePendingRunning.
 */
package com.transsion.game.download;

import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * 封装一个下载的请求call
 * 维护所有item的状态
 */
public class DownloadCall implements RequestManager2 {
    final static boolean debugLog = DownloadEngine.DEBUG;
    final DownloadEngine manager;
    private final DownloadRequest request;
    private final Executor executor;
    /**
     * Computed by resolveUrl on first use and reused by later runs of this call.
     */
    private String resolvedUrl;
    // 0 初始化, 1 运行中, 2 暂停, 3 取消, 4 完成
    private int status = 0;
    /**
     * Message given with the last accepted setStatus; transitions that pass none reset it to null.
     */
    private String statusReason;
    // 0 无pending, 1 已请求重新执行, 2 run已被跳过,待重新执行
    private int pendingState = 0;

    DownloadCall(DownloadEngine manager, DownloadRequest request) {
        this.manager = manager;
        this.request = request;
        executor = manager.getExecutor();
    }

    /**
     * Only moves 0 to 1; a skipped run already recorded (2) stays, so its re-execution is not
     * lost.
     */
    private synchronized void markPending() {
        if (pendingState == 0) {
            pendingState = 1;
        }
    }

    /**
     * Returns true to skip the run. A call that is not running never executes, and a pending
     * request (1) becomes a skipped run (2). Example: requeue2 sets 1, run() enters here and
     * leaves state 2, then executePendingRunning sees 2 and resubmits.
     */
    private synchronized boolean prepareRun() {
        if (status != 1) {
            return true; //不处于运行状态，不需要执行run
        }
        switch (pendingState) {
            case 0:
                return false; //没有pending的情况，继续执行run
            case 1:
                pendingState = 2;
                return true; //有pending，跳过当前run，待重新执行
            case 2:
            default:
                return true; //跳过当前run
        }
    }

    /**
     * Starts the call. A second start while running throws from setStatus; a call already paused,
     * cancelled or completed returns silently.
     */
    @Override
    public void addListener(RequestListener2 callback) {
        if (!setStatus(1, null)) {
            //只有变更为running成功才继续
            return;
        }
        DownloadPreHandler preHandler = new DownloadPreHandler(manager.getDownloader(),
                manager.getEventListener(),
                manager.getPathChecker(),
                manager.getInstallChecker(),
                manager.getStateManager());
        PreHandleRunner preHandleRunner = new PreHandleRunner(preHandler, request, callback);
        // Pre-handling runs on the engine executor, so this returns before any URL is resolved.
        executor.execute(preHandleRunner);
    }

    synchronized String getStatusReason() {
        return statusReason;
    }

    synchronized int getStatus() {
        return status;
    }

    /**
     * Asks the downloader whether it currently holds this AsyncCall as running; callers check
     * repeatedly because the answer can change between steps.
     */
    boolean isRunning2(AsyncCall call) {
        boolean running = manager.getDownloader().isRunning(call);
        if (debugLog) {
            Log.d("DM_Call", "isRunning()-> " + call.getDownloadInfo().keyId + " is running = " + running);
        }
        return running;
    }

    boolean isWaiting2(AsyncCall call) {
        boolean waiting = manager.getDownloader().isWaiting(call);
        if (debugLog) {
            Log.d("DM_Call", "isWaiting()-> " + call.getDownloadInfo().keyId + " is waiting = " + waiting);
        }
        return waiting;
    }

    /**
     * With shouldCancel, the status changes only from initial or running, and otherwise nothing
     * happens. Without it, the status is left as is but the engine or listeners are still told.
     * Only pause (2) and cancel (3) are accepted as calcelStatus.
     */
    void cancelCall(String msg, boolean shouldCancel, int calcelStatus, AsyncCall call) {
        boolean canChangeStatus = true;
        if (shouldCancel) {
            //只有初始或运行中的状态才能取消成功
            canChangeStatus = setStatus(calcelStatus, msg);
        }
        if (canChangeStatus) {
            boolean needCancelEngine = call.engineCallback != null;
            DownloadListener2 listener = manager.getEngine();
            DownloadInfo downloadInfo = call.getDownloadInfo();
            if (calcelStatus != 3 && calcelStatus != 2) {
                throw new IllegalArgumentException("cancelStatus = " + calcelStatus);
            }
            // A live engine is stopped through onCompleted after markPending, so the AsyncCall's
            // next run is skipped and can be re-executed.
            if (needCancelEngine) {
                markPending();
                listener.onCompleted(downloadInfo);
                if (debugLog) {
                    Log.d("DM_Call", "cancel()-> " + (calcelStatus == 3 ? "cancel engine" : "pause engine"));
                }
            } else {
                // With no live engine, the new status and message are dispatched through
                // EngineCallback.dispatchStatus instead.
                EngineCallback.dispatchStatus(call, manager.getStateManager(), null, null, calcelStatus, msg, 0, 0);
            }
        }
    }

    /**
     * While running, an item with fewer failures than maxRetryCount whose files delete is reported
     * completed and running is checked again. Otherwise the result is false. Example:
     * maxRetryCount 3 and failureCount 3 give false without touching any file.
     */
    boolean resumeItem(DownloadInfo downloadInfo, AsyncCall call, DownloadItemInfo info) {
        boolean isRunning = isRunning2(call);
        if (isRunning) {
            DownloadEventListener listener = manager.getEventListener();
            if (info.getFailureCount() < downloadInfo.maxRetryCount && FileUtils.deleteFiles(info)) {
                listener.onItemCompleted(downloadInfo,
                        info,
                        0,
                        info.sequence);
                isRunning = isRunning2(call);
            } else {
                isRunning = false;
            }
        }
        return isRunning;
    }

    boolean[] getRunningOrWaiting(AsyncCall call) {
        boolean[] booleans = manager.getDownloader().getRunningStatus(call);
        if (debugLog) {
            Log.d("DM_Call", "runningOrWaiting()-> " + Arrays.toString(booleans));
        }
        return booleans;
    }

    /**
     * 创建一个异步的下载任务
     */
    class AsyncCall implements Runnable {
        private final DownloadRequest request;
        private final DownloadInfo downloadInfo;
        /**
         * Per-item flags from pre-handling, where 1 marks an item still to download;
         * updateCompleted writes into this array in place.
         */
        private final int[] completelyStatusArray;
        /**
         * Callback of the engine started for the current item, or null when none was started;
         * cancelCall and requeue2 use it to tell whether an engine is live.
         */
        private EngineCallback engineCallback;
        final CompositeDownloadListener downloadCallback;

        public AsyncCall(DownloadRequest request,
                         DownloadInfo downloadInfo,
                         int[] completelyStatusArray,
                         CompositeDownloadListener downloadCallback) {
            this.request = request;
            this.downloadInfo = downloadInfo;
            this.completelyStatusArray = completelyStatusArray;
            this.downloadCallback = downloadCallback;
        }

        DownloadRequest getRequest() {
            return request;
        }

        DownloadInfo getDownloadInfo() {
            return downloadInfo;
        }

        DownloadCall getCall() {
            return DownloadCall.this;
        }

        void updateCompleted(int index, int status) {
            completelyStatusArray[index] = status;
        }

        void finished(boolean success) {
            manager.getDownloader().finished2(this, success);
        }

        /**
         * Recomputes the flags through calcCompletelyStatus. When hasFlag(check, 1) holds, an
         * incomplete index must exist or this throws; otherwise it returns -1.
         */
        private int recheckCompletelyStatus(DownloadInfo downloadInfo) {
            int check = DownloadPreHandler.calcCompletelyStatus(downloadInfo,
                    completelyStatusArray,
                    manager.getEventListener(),
                    manager.getPathChecker());
            if (DownloadPreHandler.hasFlag(check, 1)) {
                // 表明当前任务还有可以下载的数据
                int index = findIncompleteIndex(downloadInfo, 0, completelyStatusArray);
                if (index < 0) {
                    throw new IllegalStateException("recheck has item need continue download,but not found index = " + index);
                }
                if (debugLog) {
                    Log.d("DM_Call", "recheckCompletelyStatus()-> index = " + index);
                }
                return index;
            } else {
                return -1;
            }
        }

        /**
         * 找到一个下一个需要开始下载的 item
         */
        int findNextForExecute(DownloadInfo downloadInfo, int start, boolean recheck) {
            int index = findIncompleteIndex(downloadInfo, start, completelyStatusArray);
            boolean fullCompleted = false;
            boolean firstCheck = start == 0;
            if (index < 0) {
                if (recheck) {
                    index = recheckCompletelyStatus(downloadInfo);
                    if (index < 0) {
                        fullCompleted = true;
                    }
                } else {
                    fullCompleted = true;
                }
                firstCheck = false;
            }
            if (fullCompleted) {
                finished(true);
                setStatus(4, null);
                return 4;
            } else {
                return execute(downloadInfo, index, firstCheck);
            }
        }

        /**
         * Returns the status read after the engine start, so a pause or cancel during startEngine
         * shows up in the result.
         */
        int execute(DownloadInfo downloadInfo, int index, boolean firstCheck) {
            engineCallback = startEngine(downloadInfo, index, this, firstCheck);
            return getStatus();
        }

        @Override
        public void run() {
            // A call the downloader no longer holds as running does nothing.
            if (!isRunning2(this)) {
                return;
            }
            if (prepareRun()) {
                return;
            }
            boolean allCompleted = true;
            DownloadInfo downloadInfo = getDownloadInfo();
            // Searches from index 0 without recheck, so only the flags from pre-handling decide
            // completion here.
            int status = findNextForExecute(downloadInfo, 0, false);
            if (debugLog) {
                Log.d("DM_Call", "startDownloadAfterStatus()-> start execute " + downloadInfo.keyId + " status = " + status + " , pendingEngineForRunning = " + pendingState);
            }
            // Only a completed call records its downloaded time, notifies listeners and starts the
            // install; otherwise an engine was started on an item.
            if (status == 4) {
                manager.getStateManager().onDownloaded(downloadInfo, downloadInfo.getDownloadedTime());
                downloadCallback.onFinished(downloadInfo, allCompleted);
                DownloadManager.startInstall(manager, downloadInfo);
            }
        }

        /**
         * Resubmits this AsyncCall only when a run was actually skipped (state 2).
         */
        void executePendingRunning() {
            if (consumePendingRequeue()) {
                if (debugLog) {
                    Log.d("DM_Call", "executePendingRunning()-> ");
                }
                executor.execute(this);
            }
        }

        void requeue() {
            getCall().requeue2(this);
        }
    }

    private synchronized boolean isExecuting() {
        return status == 1;
    }

    /**
     * While running, pendingState is cleared whatever its value, so a request that never caused a
     * skipped run (1) is dropped rather than re-executed; when not running it is left unchanged.
     */
    private synchronized boolean consumePendingRequeue() {
        if (status != 1) {
            return false;
        }
        int pendingState = this.pendingState;
        this.pendingState = 0;
        return pendingState == 2;
    }

    /**
     * Returns the first index at or after start whose flag is 1, or -1. The bound comes from
     * items, so the flag array must be at least that long. Example: flags [0, 0, 1] give 2.
     */
    private static int findIncompleteIndex(DownloadInfo downloadInfo, int start, int[] completely) {
        int len = downloadInfo.items.length;
        for (int i = start; i < len; i++) {
            // 1 表示该item未完成
            if (completely[i] == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Falls back from the request's downloadId to the key provider; a non-null result is cached, a
     * null one is looked up again next time.
     */
    private String resolveUrl() {
        String url = this.resolvedUrl;
        if (url == null) {
            url = request.downloadId;
            if (url == null) {
                url = manager.getKeyProvider().getKey(request);
            }
            this.resolvedUrl = url;
        }
        return url;
    }

    /**
     * Builds a fresh listener over the engine's event callbacks; each PreHandleRunner makes at
     * most one through getProxyCallback.
     */
    static CompositeDownloadListener createCallback(DownloadEngine engine) {
        DownloadEventCallback[] callbacks = engine.getEventCallbacks();
        CompositeDownloadListener listener = new CompositeDownloadListener(engine.application,
                engine.getInstallChecker(),
                callbacks);
        return listener;
    }

    /**
     * 预处理请求并加入下载队列
     */
    private class PreHandleRunner implements Runnable {
        private final DownloadPreHandler preHandler;
        /**
         * Created lazily by getProxyCallback with double-checked locking; volatile so other
         * threads see the instance fully built.
         */
        private volatile CompositeDownloadListener proxyCallback;
        private final DownloadRequest originalRequest;
        private final RequestListener2 originEnqueueCallback;

        public PreHandleRunner(DownloadPreHandler preHandler,
                               DownloadRequest originalRequest,
                               RequestListener2 callback) {
            this.preHandler = preHandler;
            this.originalRequest = originalRequest;
            this.originEnqueueCallback = callback;
        }

        private CompositeDownloadListener getProxyCallback() {
            CompositeDownloadListener proxyCallback = this.proxyCallback;
            if (proxyCallback == null) {
                synchronized (this) {
                    proxyCallback = this.proxyCallback;
                    if (proxyCallback == null) {
                        this.proxyCallback = proxyCallback = createCallback(manager);
                    }
                }
            }
            return proxyCallback;
        }

        /**
         * onWaiting runs as a separate executor task, so it may arrive before or after the enqueue
         * in run.
         */
        private void createTask(final DownloadInfo downloadInfo) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    getProxyCallback().onWaiting(downloadInfo);
                }
            });
        }

        /**
         * Both a pre-handling failure and a cancel end by reporting onError to the original
         * callback, if there is one, without enqueueing.
         */
        @Override
        public void run() {
            DownloadPreHandler.PreHandleResult result;
            String url = resolveUrl();
            try {
                // Only RuntimeException is caught here, and its error report carries the resolved
                // url.
                result = preHandler.execute(url, originalRequest);
            } catch (RuntimeException e) {
                RequestListener2 callback = this.originEnqueueCallback;
                if (callback != null) {
                    callback.onError(DownloadCall.this, url, originalRequest, e);
                }
                return;
            }
            // The waiting notice is sent even when the call turns out to be cancelled just below.
            if (result.firstCreateTask) {
                createTask(result.info);
            }
            DownloadInfo downloadInfo = result.info;
            DownloadRequest target = result.request;
            //外界是否已经call了cancel
            if (!isExecuting()) {
                RequestListener2 listener = this.originEnqueueCallback;
                if (listener != null) {
                    listener.onError(DownloadCall.this, downloadInfo.downloadId, target, new CancellationException());
                }
                return;
            }
            CompositeDownloadListener proxyCallback = getProxyCallback();
            // Bundles the original callback and the proxy listener so that enqueue can report to
            // both; a null callback becomes a null array.
            CompositeDownloadCallback wrap = new CompositeDownloadCallback(null == originEnqueueCallback ? null : new RequestListener2[]{originEnqueueCallback}, proxyCallback, manager.getStateManager());
            // The AsyncCall uses the request and flags returned by pre-handling, not the original
            // request.
            AsyncCall asyncCall = new AsyncCall(target,
                    downloadInfo,
                    result.statuses,
                    proxyCallback);
            //添加队列入队
            manager.getDownloader().enqueue(asyncCall, target.improveToHeadOnPriority, wrap);
        }
    }

    /**
     * Rules: 1 only from 0, and throws when already 1; 2 or 3 only from 0 or 1; 4 from anything
     * but 4; other codes throw. Example: pausing a completed call (4 to 2) returns false and keeps
     * both status and reason.
     */
    boolean setStatus(int status, String msg) {
        synchronized (this) {
            boolean canChanged = true;
            switch (status) {
                case 1:
                    if (this.status != 0 && this.status < 2) {
                        //如果正在执行,则直接抛出异常
                        throw new IllegalStateException("ever executed." + request);
                    }
                    //只有初始状态才可以变更为运行中
                    canChanged = this.status == 0;
                    break;
                case 3:
                case 2:
                    /**
                     * 只有初始或正在执行的才可以设置为取消或者暂停,其他状态都不变更
                     */
                    canChanged = this.status < 2;
                    break;
                case 4:
                    canChanged = this.status != 4;
                    break;
                default:
                    throw new IllegalArgumentException("status = " + status);
            }
            if (canChanged) {
                this.status = status;
                this.statusReason = msg;
            }
            return canChanged;
        }
    }

    /**
     * Restarts the engine only for a call that is still initial or running, still waiting in the
     * downloader and has a live engine. markPending comes before the engine stops, so the
     * following run is skipped and re-executed.
     */
    private void requeue2(AsyncCall call) {
        int status = getStatus();
        // 大于等于暂停状态直接不管
        if (status >= 2) {
            return;
        }
        boolean wating = isWaiting2(call);
        // 只要还在等待的都可以
        if (!wating) {
            return;
        }
        EngineCallback engineCallback = call.engineCallback;
        if (engineCallback == null) {
            // 当前本来就没在执行,就不管
            return;
        }
        markPending(); //标识需要重新执行
        // 取消当前引擎，之后重新执行
        manager.getEngine().onCompleted(call.downloadInfo);
        if (DownloadCall.debugLog) {
            Log.d("DM_Call", "requeue()-> cancel engine for requeue");
        }
    }

    /**
     * running 状态下启动下载引擎
     */
    private EngineCallback startEngine(DownloadInfo downloadInfo,
                                       int index,
                                       AsyncCall call,
                                       boolean startTask) {
        // Running is checked before building the callback, before starting the engine and again
        // afterwards. If the call stopped running during the start, the engine is revoked and
        // marked pending, and null is returned so no engine counts as live.
        EngineCallback downloadCallback = null;
        if (isRunning2(call)) {
            DownloadItemInfo downloadItemInfo = downloadInfo.items[index];
            // updateRunningTime is true only for a start found directly from index 0 and only
            // while no first download time is stored.
            boolean updateRunningTime = startTask && downloadInfo.getFirstDownloadTime() == 0;
            EngineCallback callback = new EngineCallback(
                    manager.getNetworkMonitor(),
                    manager.getStateManager(),
                    downloadItemInfo,
                    call,
                    manager.getPathChecker(),
                    downloadInfo,
                    index,
                    startTask,
                    updateRunningTime
            );
            if (isRunning2(call)) {
                DownloadListener2 listener = manager.getEngine();
                listener.onInstalled(downloadInfo, downloadItemInfo, callback);
                if (debugLog) {
                    Log.d("DM_Call", "start()-> keyId = " + downloadInfo.keyId + " , url = " + downloadItemInfo.url);
                }
                if (!isRunning2(call)) {
                    // 已不在运行，撤销刚启动的引擎并标记待重新执行
                    markPending();
                    listener.onItemChanged(downloadItemInfo);
                } else {
                    downloadCallback = callback;
                }
            }
        }
        return downloadCallback;
    }
}
