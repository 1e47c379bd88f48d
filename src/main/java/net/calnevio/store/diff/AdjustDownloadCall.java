/*
 * Decides, for one DiffTask, whether to reuse a full or patch file already on disk or to work out
 * which URL to download, and hands the result to the AdjustCallback. enqueue marks the call as
 * used and runs it on the AdjustDownload executor. run then does one of three things: it passes a
 * PatchRequest to handleDownloadResult, starts an install call for a cached file, or checks the
 * patch URL over HTTP. When that HTTP check fails, a network observer waits for connectivity and
 * then enqueues a fresh retry call with retryCount plus one, after a backoff that grows with
 * retryCount.
 */
package net.calnevio.store.diff;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import api.PatchApi;

import model.PatchRequest;
import app.model.Flag;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.thread.ThreadUtils;

import network.NetworkMonitor;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdjustDownloadCall implements Runnable {

    private final static String TAG = "AdjustDownload";

    private final static boolean DEBUG = false;

    private final DiffTask request;
    private final AdjustDownload adjustDownload;
    /**
     * Number of earlier attempts. It drives the backoff in createNetObserver, where values up to 2
     * retry without waiting.
     */
    private final int retryCount;

    private boolean executed;
    private AdjustCallback callback;

    /**
     * Set only by registerNetObserver and cleared by unregisterNetObserver. While it is non-null,
     * a second registration is skipped.
     */
    private Observer<Integer> netObserver;

    AdjustDownloadCall(AdjustDownload adjustDownload, DiffTask task, int retryCount) {
        this.adjustDownload = adjustDownload;
        this.request = task;
        this.retryCount = retryCount;
    }

    /**
     * The patch file is considered only when checkStrategy is true and a patch URL exists, and a
     * hit returns fullDownload false. Otherwise the item's full download URL is looked up, and a
     * hit returns fullDownload true. A cache entry counts only if realDownloaded finds an enabled
     * flag whose label names an existing file, so a stale entry falls through; null means nothing
     * usable.
     */
    private DownloadCheckResult checkHasDownloaded(boolean checkStrategy, String patchDownloadUrl, AdjustCallback request) {
        Flag downloadedFlag = null;
        // 先检查增量下载结果
        if (checkStrategy && !TextUtils.isEmpty(patchDownloadUrl)) {
            downloadedFlag = request.findCachedDownload(this.request, patchDownloadUrl);
        }
        if (realDownloaded(downloadedFlag)) {
            return new DownloadCheckResult(downloadedFlag.enabled, downloadedFlag.label, false, patchDownloadUrl);
        }

        // 增量下载无结果，再检查全量下载
        String downloadUrl = request().item.getDownloadUrl();
        downloadedFlag = request.findCachedDownload(this.request, downloadUrl);
        if (!realDownloaded(downloadedFlag)) {
            downloadedFlag = null;
        }
        if (downloadedFlag != null) {
            return new DownloadCheckResult(downloadedFlag.enabled, downloadedFlag.label, true, downloadUrl);
        }

        // 未有全量/增量 下载结果
        return null;
    }

    /**
     * Built per failure and captures retry and startTime, so the wait is measured from when this
     * call's HTTP check started.
     */
    private static Observer<Integer> createNetObserver(AdjustDownload adjustDownload, final int retry,
                                                       final long startTime, final DiffTask task, final AdjustCallback adjustCallback) {

        return new Observer<Integer>() {

            private Runnable pending;

            private boolean isRetryAllowed() {
                if (retry <= 2) {
                    return true;
                }

                final long now = SystemClock.elapsedRealtime();
                long minDelay = 180000; // 3min维持在3分钟左右
                // Backoff is 2^retry seconds, capped at 180000 ms; the shift is clamped to 30 so
                // it stays within int. For retry 3 this gives 8000 ms; retry 8 would give 256000
                // ms, so the cap applies.
                final long suggestDelay = Math.min(minDelay, (1 << (Math.min(30, retry))) * 1000L);
                // Time still left to wait. With retry 3 and the check started 5000 ms ago,
                // leaveTime is 3000 ms and a delayed check is posted.
                long leaveTime = suggestDelay - (now - startTime);

                if (leaveTime <= 0) {
                    return true;
                } else {
                    // Only one delayed check is pending at a time; network changes during the wait
                    // return false without posting another.
                    if (pending == null) {
                        final Observer<Integer> self = this;
                        pending = new Runnable() {
                            @Override
                            public void run() {
                                // Clears the field only if it still points at this runnable, since
                                // onChanged may already have cancelled and nulled it.
                                if (pending == this) {
                                    pending = null;
                                }
                                int status = NetworkMonitor.getNetType();
                                // -1 means no network, so nothing is retried yet. The observer
                                // stays registered, and the next network change finds the wait
                                // already spent.
                                if (status != -1) {
                                    NetworkMonitor.removeObserver(self);
                                    retryDownload();
                                }
                            }
                        };
                        ThreadUtils.postDelayed(pending, leaveTime);
                    }
                    return false;
                }
            }

            private void retryDownload() {
                DiffTask nextTask = task.newBuilder().build();
                adjustDownload.newRetryCall(nextTask, retry + 1).enqueue(adjustCallback);
            }

            @Override
            public void onChanged(Integer integer) {
                // Null and -1 both mean there is no usable network.
                if (integer == null || integer == -1) {
                    return;
                }
                if (!isRetryAllowed()) {
                    return;
                }
                // Removing the observer and cancelling the pending check before retrying keeps a
                // failure from producing two retry calls.
                NetworkMonitor.removeObserver(this);
                if (pending != null) {
                    ThreadUtils.remove(pending);
                    pending = null;
                }
                retryDownload();
            }
        };
    }

    /**
     * The PatchRequest flag is true for the full package URL and false for the patch URL. Forced
     * full downloads and items without a patch URL skip the network check.
     */
    private void getDownloadStrategy(DiffTask task, final String patchDownloadUrl,
                                     final AdjustCallback adjustCallback) {

        final String downloadUrl = task.item.getDownloadUrl();
        // 此apk是否强制全量下载
        if (adjustDownload.isForceFullDownload(this.request, adjustCallback)) {
            onChanged(new PatchRequest(true, downloadUrl), adjustCallback);
            return;
        }
        // 此apk为无增量包，直接返回下载全量包
        if (TextUtils.isEmpty(patchDownloadUrl)) {
            onChanged(new PatchRequest(true, downloadUrl), adjustCallback);
            return;
        }

        // 下载对应的增量策略
        final long startTime = SystemClock.elapsedRealtime();
        // Only the response status matters: a successful response selects the patch, and any other
        // status falls back to the full package.
        Call<Void> call = HttpClientFactory.create(PatchApi.class).checkPatch(patchDownloadUrl);
        call.enqueue(new Callback<Void>() {

            private void deliverStrategy(boolean isPatchUrlSuccess, String patchUrl, String downloadUrl, AdjustCallback adjustCallback) {
                PatchRequest strategy = isPatchUrlSuccess ? new PatchRequest(false, patchUrl) : new PatchRequest(true, downloadUrl);
                onChanged(strategy, adjustCallback);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                final boolean isPatchUrlSuccess = response.isSuccessful();
                final Runnable fun = new Runnable() {
                    @Override
                    public void run() {
                        deliverStrategy(isPatchUrlSuccess, patchDownloadUrl, downloadUrl, adjustCallback);
                    }
                };
                // Delivery is moved from the Retrofit callback onto the AdjustDownload executor,
                // and any observer this call registered is dropped.
                adjustDownload.execute(fun);
                unregisterNetObserver();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A transport failure does not fall back to the full package. Instead it waits for
                // the network and retries the whole call.
                registerNetObserver(adjustCallback, startTime);
            }
        });
    }

    private static boolean realDownloaded(Flag flag) {
        if (flag == null || !flag.enabled || TextUtils.isEmpty(flag.label)) {
            return false;
        }

        File file = new File(flag.label);
        return file.exists();
    }

    private void registerNetObserver(final AdjustCallback adjustCallback, final long startTime) {
        // 已注册,直接返回
        if (netObserver != null) {
            return;
        }
        this.netObserver = createNetObserver(adjustDownload, retryCount, startTime, request, adjustCallback);
        NetworkMonitor.observeForever(netObserver);
    }

    private void unregisterNetObserver() {
        Observer<Integer> observer = this.netObserver;
        if (observer != null) {
            this.netObserver = null;
            NetworkMonitor.removeObserver(observer);
        }
    }

    /**
     * Throws IllegalStateException on a second call. The callback is stored before the call is
     * handed to the executor that later runs run().
     */
    public void enqueue(AdjustCallback adjustCallback) {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        this.callback = adjustCallback;
        adjustDownload.execute(this);
    }

    public void onChanged(PatchRequest strategy,
                          AdjustCallback adjustCallback) {
        adjustCallback.handleDownloadResult(request, strategy);
    }

    /**
     * Returns the request that generated this call.
     */
    public DiffTask request() {
        return request;
    }

    @Override
    public void run() {
        // Taking the callback and nulling the field makes run do nothing if invoked again or
        // without enqueue.
        final AdjustCallback adjustCallback = this.callback;
        this.callback = null;
        if (adjustCallback == null) {
            return;
        }

        DiffTask request = this.request;
        String toUrl = request.targetUrl;
        DiffItem configItem = request.item;

        // to 有值时，根据 to 和 download 的对比决定策略
        if (!TextUtils.isEmpty(toUrl)) {
            boolean checkStrategy = toUrl.equals(configItem.getDownloadUrl());
            PatchRequest strategy = new PatchRequest(checkStrategy, toUrl);
            onChanged(strategy, adjustCallback);
            return;
        }

        // 查询是否启用增量
        boolean checkStrategy = adjustCallback.isSilentInstallEnabled(request);
        // Incremental handling needs silent install to be enabled and the item not forced to a
        // full download.
        if (checkStrategy && adjustDownload.isForceFullDownload(this.request, adjustCallback)) {
            checkStrategy = false;
        }

        // 获取patch下载链接
        String patchDownloadUrl = configItem.getPatchDownloadUrl();

        // 检查是否有完整包、增量包下载文件
        DownloadCheckResult downloadedResult = checkHasDownloaded(checkStrategy, patchDownloadUrl, adjustCallback);
        if (downloadedResult != null) {
            // A cached file goes straight to an install call. It carries over this task's event,
            // targetUrl and extras, along with whether the file is the full package.
            DiffRequest2 installRequest = new DiffRequest2.Builder(request.item, downloadedResult.fullDownload)
                    .downloadedPath(downloadedResult.label)
                    .downloadUrl(downloadedResult.downloadUrl)
                    .event(this.request.event)
                    .targetUrl(this.request.targetUrl)
                    .extras(this.request.extras)
                    .build();
            adjustDownload.newInstallCall(installRequest).enqueue(adjustCallback);
            return;
        }

        if (checkStrategy) {
            getDownloadStrategy(request, patchDownloadUrl, adjustCallback);
        } else {
            onChanged(new PatchRequest(true, configItem.getDownloadUrl()), adjustCallback);
        }
    }

    /**
     * Reuses Flag's enabled and label as "has downloaded" and the downloaded path, and adds the
     * package kind and source URL.
     */
    static class DownloadCheckResult extends Flag {

        private final boolean fullDownload;
        private final String downloadUrl;

        private DownloadCheckResult(boolean hasDownloaded, String downloadedPath, boolean fullDownload, String downloadUrl) {
            super(hasDownloaded, downloadedPath);
            this.fullDownload = fullDownload;
            this.downloadUrl = downloadUrl;
        }

        @Override
        public String toString() {
            return "{" +
                    "hasDownloaded=" + enabled +
                    ", downloadedPath='" + label + '\'' +
                    ", fullDownload=" + fullDownload +
                    ", downloadUrl=" + downloadUrl +
                    '}';
        }
    }

}
