/*
 * Gives callers one place to start, pause and cancel downloads on a DownloadEngine. It also hands
 * cancelled or finished downloads over to installing. Setup runs once, lazily, on the first
 * newDownload or ensureInitialized call: it queues a restore of earlier downloads on the engine
 * executor and starts the network monitor. Cancel paths ask the engine's downloader first. When no
 * live call takes the id, cancelInternal looks up the stored task on the executor, sets its state
 * to preparing and passes it to the install checker. Methods that take a DownloadRequest resolve
 * its id and then call the id-taking variants.
 */
package com.transsion.game.download;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Executor;

public class DownloadManager {

    /**
     * Copied from the engine flag; it only gates logging here and in the anonymous runnables
     * through isDebug.
     */
    private static final boolean DEBUG = DownloadEngine.DEBUG;
    private final DownloadEngine client;
    /**
     * Guards the single run of initDownloads; ensureInitialized checks it once without the lock
     * and again inside it.
     */
    private boolean initialized;

    public DownloadManager(DownloadEngine downloadEngine) {
        this.client = downloadEngine;
    }

    static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Called only from ensureInitialized while holding the instance lock, so it runs at most once
     * per manager. The restore is queued on the executor so the caller is not blocked. The network
     * monitor starts on the calling thread even when no restore listener is set.
     */
    private void initDownloads() {
        if (DEBUG) {
            Log.d("DM_This", "doInit()-> ");
        }
        DownloadRestoreListener downloadRestoreListener = client.getRestoreListener();
        Executor executor = client.getExecutor();
        if (downloadRestoreListener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (DownloadManager.isDebug()) {
                        Log.d("DM_This", "run()-> handleHistoryDownload");
                    }
                    downloadRestoreListener.handleHistoryDownload2(client);
                }
            });
        }
        client.getNetworkMonitor().start();
    }

    /**
     * An explicit downloadId in the request wins; a null one is replaced by whatever the engine's
     * key provider returns for the request.
     */
    private String resolveDownloadId(DownloadRequest request) {
        String downloadId = request.downloadId;
        return downloadId == null ? client.getKeyProvider().getKey(request) : downloadId;
    }

    /**
     * Does nothing when the engine has no install checker; otherwise an InstallTask that shares
     * the engine's state manager runs on the engine executor.
     */
    static void startInstall(DownloadEngine downloadEngine, DownloadInfo downloadInfo) {
        InstallChecker installChecker = downloadEngine.getInstallChecker();
        if (installChecker != null) {
            InstallTask installTask = new InstallTask(installChecker, downloadInfo, downloadEngine.getStateManager());
            downloadEngine.getExecutor().execute(installTask);
        }
    }

    /**
     * Fallback for a cancel that no active call handled. The work runs on the executor. A missing
     * task is only logged.
     */
    private void cancelInternal(String cancelSource, String downloadId) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (DownloadManager.isDebug()) {
                    Log.d("DM_This", "run()-> cancel " + downloadId);
                }
                DownloadInfo info = DownloadManager.this.client.getEventListener().findTaskByUrl(downloadId);
                if (info == null) {
                    if (DownloadManager.isDebug()) {
                        Log.d("DM_This", "run() -> not find download info by " + downloadId);
                    }
                    return;
                }
                InstallChecker checker = DownloadManager.this.client.getInstallChecker();
                // The state moves to preparing before the checker runs, and it moves even when
                // there is no checker.
                DownloadManager.this.client.getStateManager().onPreparing(info, null);
                if (checker != null) {
                    checker.installWith(cancelSource, info, null, null);
                }
            }
        });
    }

    public void cancel2(String from, DownloadRequest request) {
        cancelDownload(from, resolveDownloadId(request), request.keyId);
    }

    public void cancelDownload(String from, String downloadId, String keyId) {
        // Mode 3 is used here for cancel and mode 2 in pauseDownload for pause; a null result
        // sends the cancel on to cancelInternal.
        DownloadCall.AsyncCall call = client.getDownloader().cancel3(from, true, downloadId, 3);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("cancel()-> ");
            // The log label prefers keyId and falls back to the id when keyId is null or empty.
            sb.append(TextUtils.isEmpty(keyId) ? downloadId : keyId);
            sb.append(" , cancelResponse = ");
            sb.append(call);
            Log.d("DM_This", sb.toString());
        }
        if (call == null) {
            cancelInternal(from, downloadId);
        }
    }

    public void cancelIfNotInQueue2(String from, DownloadRequest request) {
        cancelIfNotInQueueById(from, resolveDownloadId(request), request.keyId);
    }

    /**
     * Unlike cancelDownload, this never touches a live call: if the downloader still holds a call
     * for the id, nothing happens, and only otherwise does cancelInternal run.
     */
    public void cancelIfNotInQueueById(String from, String downloadId, String keyId) {
        boolean existCall = client.getDownloader().hasCall(downloadId);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("cancelIfNotInQueue()-> ");
            sb.append(TextUtils.isEmpty(keyId) ? downloadId : keyId);
            sb.append(" , existCall = ");
            sb.append(existCall);
            Log.d("DM_This", sb.toString());
        }
        if (!existCall) {
            cancelInternal(from, downloadId);
        }
    }

    public void ensureInitialized() {
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (initialized) {
                return;
            }
            // The flag is set before initDownloads runs, so if init throws, the manager stays
            // marked and init is not retried.
            initialized = true;
            initDownloads();
        }
    }

    /**
     * For example, limit=true passes the engine's chunkSize and limit=false passes 0, together
     * with the package names, to the engine's onProgress.
     */
    public void setNetworkLimit(boolean limit, String[] packages) {
        long value;
        if (limit) {
            value = this.client.chunkSize;
        } else {
            value = 0;
        }
        client.getEngine().onProgress(value, packages);
    }

    public RequestManager2 newDownload(DownloadRequest request) {
        // A download can't be created before restore and network monitoring have been started.
        ensureInitialized();
        return new DownloadCall(client, request);
    }

    public void pause2(DownloadRequest request) {
        pauseDownload(resolveDownloadId(request), request.keyId);
    }

    public void pauseDownload(String downloadId, String keyId) {
        // Uses the same downloader call as cancel with mode 2 and a null source; unlike cancel,
        // there is no fallback when no call matches.
        DownloadCall.AsyncCall call = client.getDownloader().cancel3(null, true, downloadId, 2);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("pause()-> request = ");
            // The id is overwritten only to build the log text and is not used after this.
            if (!TextUtils.isEmpty(keyId)) {
                downloadId = keyId;
            }
            sb.append(downloadId);
            sb.append(" , find call = ");
            sb.append(call);
            Log.d("DM_This", sb.toString());
        }
    }

    public void pauseAll2(String from) {
        // Pauses every call with mode 2; the returned list only feeds the logged count, and a null
        // list counts as 0.
        List<DownloadCall.AsyncCall> calls = client.getDownloader().cancelAll(from, 2);
        int size = calls == null ? 0 : calls.size();
        if (DEBUG) {
            Log.d("DM_This", "pauseAll()-> size = " + size);
        }
    }
}
