package net.calnevio.store.diff;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.context.AppContext;

/**
 * Makes and runs the self-update's calls on one worker thread: a download call picks the address
 * of a DiffTask, an install call checks a downloaded file. A patch that failed to apply is not
 * tried again for that address: its item is downloaded in full.
 */
public class AdjustDownload {

    private static volatile AdjustDownload instance;

    private final Executor executor = Executors.newSingleThreadExecutor();

    private final Set<String> failedPatchUrls = Collections.synchronizedSet(new HashSet<String>());

    public static AdjustDownload getInstance() {
        if (instance == null) {
            synchronized (AdjustDownload.class) {
                if (instance == null) {
                    instance = new AdjustDownload();
                }
            }
        }
        return instance;
    }

    public Application getContext() {
        return AppContext.getApplication();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public AdjustDownloadCall schedule(DiffTask task) {
        return newDownloadCall(task);
    }

    public AdjustDownloadCall newDownloadCall(DiffTask task) {
        return new AdjustDownloadCall(this, task, 0);
    }

    public AdjustDownloadCall newRetryCall(DiffTask task, int retryCount) {
        return new AdjustDownloadCall(this, task, retryCount);
    }

    public AdjustInstallCall scheduleEvent(DiffRequest2 request) {
        return newInstallCall(request);
    }

    public AdjustInstallCall newInstallCall(DiffRequest2 request) {
        return new AdjustInstallCall(this, request);
    }

    public boolean isForceFullDownload(DiffTask task, AdjustCallback callback) {
        String patchUrl = task.item.getPatchDownloadUrl();
        return !TextUtils.isEmpty(patchUrl) && failedPatchUrls.contains(patchUrl);
    }

    /**
     * Deletes the request's file; a patch file marks its address as failed.
     */
    public void deleteDownloaded(DiffRequest2 request, AdjustCallback callback) {
        if (!TextUtils.isEmpty(request.downloadedPath)) {
            new File(request.downloadedPath).delete();
        }
        if (!request.fullDownload && !TextUtils.isEmpty(request.downloadUrl)) {
            failedPatchUrls.add(request.downloadUrl);
        }
    }
}
