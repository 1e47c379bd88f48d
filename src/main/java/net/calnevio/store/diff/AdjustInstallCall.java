/*
 * Checks a downloaded file for one DiffRequest2 and, depending on the check status, applies the
 * patch, downloads again from the same URL, or deletes the file and falls back to the full
 * package. run performs the check synchronously on the AdjustDownload executor. When the check
 * reports a non-zero unzip code, it records an Unzip event and passes that event into any
 * follow-up download. Each instance can be enqueued only once.
 */
package net.calnevio.store.diff;

import model.PatchCheckResult;
import app.model.UnzipResponse;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;

public class AdjustInstallCall implements Runnable {
    private final static String TAG = "AdjustDownload";

    private final static boolean DEBUG = false;

    private final DiffRequest2 request;
    private final AdjustDownload adjustDownload;

    private boolean executed;
    private AdjustCallback controller;

    public AdjustInstallCall(AdjustDownload adjustDownload, DiffRequest2 request) {
        this.adjustDownload = adjustDownload;
        this.request = request;
    }

    /**
     * Returns null when there is no unzip response or its code is 0, so only unzip failures
     * produce an event.
     */
    private static Event fileCheckEnd(String patchUrl, PatchCheckResult unzipResult) {
        UnzipResponse unzipResponse = unzipResult.unzipResponse;
        if (unzipResponse == null) {
            return null;
        }

        if (unzipResponse.code == 0) {
            return null;
        }

        return EventClientProvider.getClient()
                .newEvent()
                .setAction("Unzip")
                .getModuleElement()
                .setName("Patch")
                .setDetail(unzipResult.unzipResponse.unzipDir)
                .putExtra("url", patchUrl)
                .getBuilder()
                .setTrigger(true)
                .build();
    }

    private void handleResult(final DiffRequest2 req, PatchCheckResult unzipResult, Event event, AdjustCallback cb) {
        // Statuses other than 200, 1 and 2 fall through without calling the callback.
        switch (unzipResult.status) {
            case 200: {
                String msg = unzipResult.unzipResponse == null ? null : unzipResult.unzipResponse.message;
                patchApply(unzipResult.patchFile, cb, msg);
                break;
            }
            case 1: {
                // 按原下载链接重新下载
                adjustDownload.newDownloadCall(req.newDownloadBuilder().targetUrl(req.downloadUrl).event(event).build()).enqueue(cb);
                break;
            }
            case 2: {
                // 删除已下载文件，降级到全量
                adjustDownload.deleteDownloaded(req, cb);
                adjustDownload.newDownloadCall(req.newDownloadBuilder().targetUrl(req.item.getDownloadUrl()).event(event).build()).enqueue(cb);
                break;
            }
        }
    }

    private void patchApply(PatchCheckResult.PatchFile result, AdjustCallback cb, String msg) {
        // onApplied requests a silent install of the merged result. onFailed deletes the
        // downloaded file and starts a full download carrying the failure event.
        DiffEvent.Callback callback = new DiffEvent.Callback() {
            @Override
            public void onApplied(InstallCallback m) {
                cb.onSilentInstallRequested(request, m);
            }

            @Override
            public void onFailed(Event event) {
                adjustDownload.deleteDownloaded(request, cb);
                DiffTask downloadTask = new DiffTask.Builder(request.item)
                        .targetUrl(request.item.getDownloadUrl())
                        .event(event)
                        .build();
                adjustDownload.newDownloadCall(downloadTask).enqueue(cb);
            }
        };
        DiffEvent o = new DiffEvent(adjustDownload.getContext(), request, result, msg, callback);
        o.start();
    }

    public void enqueue(AdjustCallback controller) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        this.controller = controller;
        adjustDownload.execute(this);
    }

    public DiffRequest2 installRequest() {
        return request;
    }

    @Override
    public void run() {
        // Nulling the field makes a repeated run do nothing.
        final AdjustCallback controller = this.controller;
        this.controller = null;
        if (controller == null) {
            return;
        }

        //  文件检测/增量合并
        PatchCheckResult unzipResult = new ConfigSourceBase(request).check();

        //  文件检测/合并 事件
        Event event = fileCheckEnd(request.downloadUrl, unzipResult);

        //  处理结果
        handleResult(this.request, unzipResult, event, controller);
    }

    /**
     * Returns the request that generated this call.
     */
    public DiffTask request() {
        return installRequest();
    }
}
