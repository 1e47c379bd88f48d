/*
 * Loads the home banner's native ads once per requester. The result goes to every caller that
 * asked while the load was running, or straight to later callers once the load has finished. Each
 * caller gets its own PendingRequest with a preload timeout on the shared Handler. If that timeout
 * wins, the caller is told of the timeout first and still receives the ad when it arrives.
 * AdRequester keeps its state behind one lock and moves from INIT to LOADING to LOADED, never
 * back. It sends one start point per load plus timeout or result points, and some timeout points
 * are held back 20 s. Non-manual loads share one requester per provider, so its result is reused,
 * while manual loads get a fresh one.
 */
package net.calnevio.store.repo.handler;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import app.event.EventBuilder;
import app.storage.KvStores;
import net.calnevio.store.runtime.bean.AdConfig;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.thread.ThreadUtils;

public class HomeAdProvider {

    private static final boolean DEBUG = AdLoader.DEBUG;

    private final AdRequester requester;
    private final EventBuilder eventTemplate;

    /**
     * The shared requester is built with userTriggered true. It is sized from the banner position
     * count read here, so later changes to that list don't resize it.
     */
    public HomeAdProvider(EventBuilder eventTemplate) {
        this.eventTemplate = eventTemplate;
        this.requester =
                new AdRequester(
                        true,
                        ThreadUtils.getHandler(),
                        eventTemplate,
                        AdConfig.config().getBanner().getPosList().size());
    }

    /**
     * Cached on first read and never refreshed, so later writes to the store are not seen.
     */
    private static Long mTimeout;

    /**
     * Falls back to 400 ms when the store has no value. The same number sets each per-request
     * timeout and the reported text, e.g. "400ms timeout".
     */
    public static long getPreloadTimeout() {
        if (mTimeout == null) {
            mTimeout = KvStores.defaultStore().getLong("home_banner_ad_preload_timeout", 400L);
        }
        return mTimeout;
    }

    public interface LoadCallback {

        /**
         * Called when the ad result arrives, or when the preload timeout fires.
         *
         * @param timeout    True if the callback is triggered due to a timeout.
         * @param adHolder   The loaded ad holder; null on timeout.
         */
        void onResult(boolean timeout, AdHolder<TNativeAd, TAdNativeInfo> adHolder);
    }

    /**
     * Manual calls get a fresh requester with userTriggered false, so they always start a new load
     * and never see the cached result. Other calls join the shared requester, which loads only on
     * its first request. dataFrom matters only when the timeout fires, where it picks an immediate
     * or a delayed timeout point.
     */
    public void asyncLoadAd2(
            LoadCallback callback, int dataFrom, boolean manual) {
        int targetCount = AdConfig.config().getBanner().getPosList().size();
        if (DEBUG) {
            Log.d(
                    "HomeHandlerAd",
                    "asyncLoadAd() -> dataSource = "
                            + dataFrom
                            + " , userTrigger = "
                            + manual
                            + " request size "
                            + targetCount);
        }
        AdRequester requester;
        if (manual) {
            requester =
                    new AdRequester(
                            false,
                            ThreadUtils.getHandler(),
                            eventTemplate,
                            targetCount);
        } else {
            requester = this.requester;
        }
        requester.addRequest(callback, dataFrom);
    }

    static boolean isDebugEnabled() {
        return DEBUG;
    }

    /**
     * Tracks one caller's wait. completed is set by whichever of result or timeout comes first, so
     * claimTimeout fires at most once and never after a result.
     */
    static class PendingRequest {

        final AtomicBoolean completed;
        final Handler handler;
        final EventBuilder eventTemplate;
        final boolean userTriggered;
        final LoadCallback callback;
        final AdLoader.AdId adId;

        private Runnable pendingRunnable;

        public PendingRequest(
                boolean userTriggered,
                EventBuilder eventTemplate,
                AdLoader.AdId adId,
                Handler handler,
                LoadCallback callback) {
            this.completed = new AtomicBoolean();
            this.userTriggered = userTriggered;
            this.eventTemplate = eventTemplate;
            this.adId = adId;
            this.handler = handler;
            this.callback = callback;
        }

        /**
         * Marks completion unconditionally and delivers the result even when the timeout already
         * fired. A caller can therefore get onResult(true, null) followed by onResult(false,
         * holder). Always returns true.
         */
        public boolean onAdLoaded(AdHolder<TNativeAd, TAdNativeInfo> adHolder) {
            completed.set(true);
            Runnable runnable = pendingRunnable;
            pendingRunnable = null;
            if (runnable != null) {
                cancelTimeout(runnable);
            }
            callback.onResult(false, adHolder);
            return true;
        }

        private void cancelTimeout(Runnable runnable) {
            handler.removeCallbacks(runnable);
        }

        /**
         * If the result already arrived before this post, completed is true, so the timeout's
         * claimTimeout fails and no timeout callback follows.
         */
        final void scheduleTimeout(Runnable runnable) {
            handler.postDelayed(runnable, getPreloadTimeout());
            pendingRunnable = runnable;
        }

        /**
         * Only the first change from not completed wins, so a timeout after a result, or a second
         * timeout, calls back nothing and returns false.
         */
        public boolean claimTimeout() {
            boolean r = completed.compareAndSet(false, true);
            if (r) {
                callback.onResult(true, null);
            }
            return r;
        }
    }

    /**
     * Shares one ad load among every request added to it. The mutable fields below are read and
     * written under lock, while callbacks, handler calls and reports happen after unlocking.
     */
    public static class AdRequester {

        private final AdLoader.AdId adId;

        private final boolean userTriggered;
        private final Handler handler;
        private final EventBuilder eventTemplate;
        private final int requestSize;

        /**
         * Set once an immediate timeout point or a result point has been sent, or once a request
         * reached an already loaded requester. Each path that sets it also cancels a pending
         * delayed report, so after that no further timeout or result point is sent. The delayed
         * path does not set it.
         */
        private boolean timeoutReported;
        /**
         * Created on the first request and detached to null when the load returns.
         */
        private LinkedList<PendingRequest> pendingRequests;
        /**
         * The pending delayed timeout report, if any, replaced or cleared by each timeout, request
         * and load result.
         */
        private Runnable delayRunnable;

        /**
         * Result and load duration kept after LOADED, so later requests get them without loading
         * again.
         */
        private AdHolder<TNativeAd, TAdNativeInfo> adHolder;
        private long loadElapsed;

        private final ReentrantLock lock;

        /**
         * States only move forward, so each instance issues at most one load.
         */
        private static final byte INIT = 0;
        private static final byte LOADING = 1;
        private static final byte LOADED = 2;

        private byte loadStatus = INIT;

        public AdRequester(
                boolean userTriggered,
                Handler handler,
                EventBuilder eventTemplate,
                int requestSize) {
            // Defaults to the NATIVE_ID_ASPECT2 ad id.
            this(
                    AdLoader.NATIVE_ID_ASPECT2,
                    userTriggered,
                    handler,
                    eventTemplate,
                    requestSize);
        }

        public AdRequester(
                AdLoader.AdId adId,
                boolean userTriggered,
                Handler handler,
                EventBuilder eventTemplate,
                int requestSize) {
            this.adId = adId;
            this.userTriggered = userTriggered;
            this.handler = handler;
            this.eventTemplate = eventTemplate;
            this.requestSize = requestSize;
            this.lock = new ReentrantLock();
        }

        private Runnable createTimeoutRunnable(PendingRequest request, int dataFrom) {
            return () -> handleTimeout(request, dataFrom);
        }

        /**
         * Runs on the handler after the preload timeout. claimed is false when the result already
         * arrived.
         */
        private void handleTimeout(PendingRequest request, int dataFrom) {
            boolean claimed = request.claimTimeout();

            // With the shared requester (userTriggered true), any dataFrom other than 3 takes the
            // delayed path. For example, dataFrom 1 delays the point 20 s, while dataFrom 3 sends
            // it at once. Manual requesters always send at once.
            boolean autoTriggered = this.userTriggered && dataFrom != 3;

            boolean sendTimeout;
            boolean delaySendTimeout;

            lock.lock();

            // Both paths need an unreported, claimed timeout, and they exclude each other. Only
            // the immediate path marks the requester as reported.
            sendTimeout = !timeoutReported && claimed && !autoTriggered;
            delaySendTimeout = !timeoutReported && claimed && autoTriggered;

            if (sendTimeout) {
                timeoutReported = true;
            }

            // An earlier delayed report is always dropped. When this timeout isn't claimed, the
            // slot becomes null.
            Runnable target = delayRunnable;

            DelaySendRunnable runnable = delaySendTimeout ? new DelaySendRunnable(eventTemplate, adId) : null;
            delayRunnable = runnable;

            lock.unlock();

            if (target != null) {
                handler.removeCallbacks(target);
                if (isDebugEnabled()) {
                    Log.d("HomeHandlerAd", "createTimeoutRunnable() -> remove delay point timeout");
                }
            }

            if (sendTimeout) {
                EventBuilder eventBuilder = eventTemplate.copyForClient();
                H5AdRepo.reportRequestFailure(
                        eventBuilder,
                        getPreloadTimeout() + "ms timeout",
                        adId.placementId,
                        adId.sceneCode,
                        true,
                        getPreloadTimeout());
                if (isDebugEnabled()) {
                    Log.d("HomeHandlerAd", "timedOut() -> send timeout point");
                }
            }

            if (delaySendTimeout) {
                // The report waits 20 s. addRequest, the load's result or a later timeout
                // cancels it before then.
                handler.postDelayed(runnable, 20000L);
                if (isDebugEnabled()) {
                    Log.d("HomeHandlerAd", "timedOut() -> delay send timeout point");
                }
            }
        }

        /**
         * Decides under the lock whether to wait for a load or answer from cache, then does the
         * side effects outside it.
         */
        public final void addRequest(LoadCallback callback, int dataFrom) {
            PendingRequest request = new PendingRequest(userTriggered, eventTemplate, adId, handler, callback);
            boolean targetAddedObserver;
            boolean goLoad;
            boolean hasTimeout;
            byte status;
            AdHolder<TNativeAd, TAdNativeInfo> obj;
            long loadCost;
            Runnable target;
            lock.lock();
            hasTimeout = timeoutReported;
            status = loadStatus;
            goLoad = status == INIT;
            // INIT and LOADING both queue the request, but only INIT also starts the load.
            // Switching to LOADING inside the lock keeps two concurrent first callers from both
            // loading.
            targetAddedObserver = goLoad || status == LOADING;
            if (targetAddedObserver) {
                if (pendingRequests == null) {
                    pendingRequests = new LinkedList<>();
                }
                pendingRequests.add(request);
            } else {
                // A request after the load marks the requester as reported, so its answer produces
                // no further point.
                timeoutReported = true;
            }
            if (goLoad) {
                loadStatus = LOADING;
            }
            // Any new request cancels a pending delayed timeout report.
            target = delayRunnable;
            delayRunnable = null;
            obj = adHolder;
            loadCost = loadElapsed;
            lock.unlock();

            if (target != null) {
                handler.removeCallbacks(target);
                if (isDebugEnabled()) {
                    Log.d("HomeHandlerAd", "addRequest() -> remove delay point timeout");
                }
            }

            if (isDebugEnabled()) {
                Log.d(
                        "HomeHandlerAd",
                        "addRequest() -> addedObserver value = "
                                + targetAddedObserver
                                + " goLoad value = "
                                + goLoad
                                + " , load status = "
                                + (int) status);
            }

            if (targetAddedObserver) {
                // The timeout is posted before the load starts. If the result still beats it, the
                // completed flag stops the timeout callback.
                request.scheduleTimeout(createTimeoutRunnable(request, dataFrom));
                if (goLoad) {
                    loadAd(requestSize);
                }
            } else {
                // The cached result is delivered on the caller's thread, and no timeout is
                // scheduled.
                request.onAdLoaded(obj);
                if (isDebugEnabled()) {
                    boolean res = AdHolder.isLoaded(obj);
                    Log.d(
                            "HomeHandlerAd",
                            "addRequest() -> ad has "
                                    + (res ? "successful" : "failure")
                                    + " result");
                }
                // hasTimeout holds the flag from before this call, so a result point is sent only
                // if the requester had reported nothing yet.
                if (!hasTimeout) {
                    sendResultPoint(obj, loadCost);
                }
            }
        }

        private void loadAd(int adCount) {
            // The start time is taken before the async call, so the measured duration covers the
            // whole load.
            final long startTime = SystemClock.elapsedRealtime();
            AdLoader.getInstance()
                    .getNativeAdAsync(
                            adId,
                            adCount,
                            false,
                            adHolder -> {
                                onAdLoaded(startTime, adHolder);
                            });
            H5AdRepo.reportRequestStart(eventTemplate.copyForClient(), adId);
            if (isDebugEnabled()) {
                Log.d("HomeHandlerAd", "loadAd() -> send start point");
            }
        }

        /**
         * Snapshots and clears the queue under the lock, so requests added afterwards see LOADED
         * and take the cached path.
         */
        private void onAdLoaded(long startTime, AdHolder<TNativeAd, TAdNativeInfo> adHolder) {
            long loadElapsed = SystemClock.elapsedRealtime() - startTime;
            LinkedList<PendingRequest> pendingRequests;
            lock.lock();
            pendingRequests = this.pendingRequests;
            this.pendingRequests = null;
            Runnable target = delayRunnable;
            delayRunnable = null;
            this.adHolder = adHolder;
            this.loadElapsed = loadElapsed;
            this.loadStatus = LOADED;
            lock.unlock();
            if (target != null) {
                handler.removeCallbacks(target);
            }
            if (isDebugEnabled()) {
                Log.d("HomeHandlerAd", "loadAd() -> response");
            }
            // Every queued request is called back, including ones whose timeout already fired.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                int count = 0;
                for (PendingRequest item : pendingRequests) {
                    boolean success = item.onAdLoaded(adHolder);
                    if (success) {
                        count++;
                    }
                }
                // count is positive whenever the queue was non-empty, since
                // PendingRequest.onAdLoaded always returns true. The result point is sent only if
                // no point was sent yet, and the flag is set either way.
                if (count > 0) {
                    boolean timeout;
                    lock.lock();
                    timeout = timeoutReported;
                    timeoutReported = true;
                    lock.unlock();
                    if (!timeout) {
                        sendResultPoint(adHolder, loadElapsed);
                    }
                }
            }
        }

        private void sendResultPoint(
                AdHolder<TNativeAd, TAdNativeInfo> adHolder, long loadElapsed) {
            H5AdRepo.reportResult(
                    adHolder, adId, eventTemplate.copyForClient(), loadElapsed);
            if (isDebugEnabled()) {
                if (AdHolder.isLoaded(adHolder)) {
                    Log.d("HomeHandlerAd", "loadAd() -> send successful point");
                } else {
                    Log.d("HomeHandlerAd", "loadAd() -> send failure point");
                }
            }
        }
    }

    /**
     * Sends the same timeout failure point as the immediate path, reading the timeout value when
     * it runs.
     */
    private static class DelaySendRunnable implements Runnable {

        private final EventBuilder eventBuilderTemplate;
        private final AdLoader.AdId adId;

        public DelaySendRunnable(EventBuilder eventBuilderTemplate, AdLoader.AdId adId) {
            this.eventBuilderTemplate = eventBuilderTemplate;
            this.adId = adId;
        }

        @Override
        public void run() {
            EventBuilder eventBuilder = eventBuilderTemplate.copyForClient();
            H5AdRepo.reportRequestFailure(
                    eventBuilder,
                    getPreloadTimeout() + "ms timeout",
                    adId.placementId,
                    adId.sceneCode,
                    true,
                    getPreloadTimeout());
            if (isDebugEnabled()) {
                Log.d("HomeHandlerAd", "run() -> send timeout point");
            }
        }
    }
}
