/*
 * Keeps per-placement pools of native ads and runs one-off splash, banner and interstitial loads
 * through the mediation SDK, setting the SDK up lazily on first use. Callers reach a pool through
 * getPlacementCache, which creates one PlacementCache per AdId. Each pool holds ready ads, a count
 * of loads in flight, callers waiting for an ad, callers waiting to hear whether the pool has an
 * ad, and queued error texts, all guarded by the pool's own monitor. A request either takes a
 * ready ad at once or queues a waiter, and tops the pool up by posting loads to the main thread,
 * each wrapped in init. Every native load ends in a CacheLoadListener that calls back into
 * onLoadSucceeded or onLoadFailed, which lower the in-flight count and wake waiters; loads and
 * requests also emit analytics events.
 */
package net.calnevio.store.ad;

import app.context.AppContext;
import app.event.EventBuilder;
import app.event.EventClient;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

import android.os.SystemClock;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.mediation.ad.TBannerView;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.hisavana.mediation.ad.TNativeAd;
import com.hisavana.mediation.ad.TSplashAd;
import com.hisavana.mediation.config.TAdManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdLoadAdapter;
import net.calnevio.store.ad.listener.AdLoadCallback;
import net.calnevio.store.ad.listener.BannerOfflineChecker;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.ad.listener.InterstitialOfflineChecker;
import net.calnevio.store.ad.listener.NativeOfflineChecker;
import net.calnevio.store.ad.listener.SplashOfflineChecker;
import net.calnevio.store.util.lifecycle.FrontBackSwitch;

/**
 * 此类用于缓存广告
 */
public class AdLoader {
    /**
     * Evaluated once when the class loads; turns on debug logging under the "HsHelper" tag only if
     * that tag is loggable at DEBUG level.
     */
    public static final boolean DEBUG = Log.isLoggable("HsHelper", Log.DEBUG);

    /**
     * One pool per AdId, created on demand in getPlacementCache under this instance's lock;
     * lookups use AdId's value equality, so two AdId objects with equal fields share a pool.
     */
    private final ArrayMap<AdId, PlacementCache> caches = new ArrayMap<>();
    /**
     * Set to true at the start of the first init call, before the SDK reports cloud setup
     * complete, so every later init runs its runnable straight away.
     */
    private boolean initialized;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdLoader instance;

    private AdLoader() {
    }

    /**
     * Reached only through init's callback, so the SDK has been set up before the splash request
     * is built.
     */
    private void loadSplashAdInternal(AdLoadCallback<TSplashAd, Void> callback) {
        loadSplashAdOnMainThread(callback);
    }

    private void loadBannerAdInternal(String scene, AdLoadCallback callback) {
        loadBannerAdOnMainThread(scene, callback);
    }

    private void loadInterstitialAdInternal(AdId placementId, AdScene scene, AdLoadCallback callback) {
        loadInterstitialAdOnMainThread(placementId, scene, callback);
    }

    /**
     * Pool and waiter bookkeeping for one AdId. loadingCount counts loads started but not yet
     * reported; callers raise it before posting a load, and the load callbacks lower it. Ad
     * waiters are served oldest first.
     */
    private static class PlacementCache {
        // 容器:即放了未使用过的广告，也放了使用过的广告
        private LinkedList<AdHolder<TNativeAd, TAdNativeInfo>> readyAds;
        // 正在load的广告
        private int loadingCount;
        /**
         * Key of this pool; loadAds reads its placementId and sceneCode for every request and
         * event.
         */
        private final AdId adId;
        /**
         * Callers of getAdAsync still waiting for an ad; pollAdWaiter serves the oldest, and
         * detachAdWaiters hands over all of them at once.
         */
        private LinkedList<Observer<AdHolder<TNativeAd, TAdNativeInfo>>> adWaiters;
        /**
         * Preload observers that hear true or false once the pool gains an ad or no loads remain;
         * the list is detached and set to null before notifying, so each observer hears at most
         * once.
         */
        private LinkedList<Observer<Boolean>> readyWaiters;


        /**
         * Texts of failed loads; fetchAd and popReadyAd consume one per request that finds no ad,
         * and the list is reset to null once drained.
         */
        private LinkedList<String> errorMessages;

        /**
         * Holders whose load has started and not yet reported, guarded by its own lock rather than
         * the pool's; preloadingInfo reads the oldest to say how long loading has run.
         */
        private final LinkedList<AdHolder<TNativeAd, TAdNativeInfo>> inFlightAds = new LinkedList<>();

        private PlacementCache(AdId adId) {
            this.adId = adId;

        }

        /**
         * Hands out the oldest ready ad or queues the observer, then decides whether to start one
         * more load. Without a ready ad, a load starts only when waiters outnumber loads in
         * flight: 2 waiters and 1 loading start one, 2 and 2 start none. With a ready ad and
         * preloadNext, a load starts when loadingCount <= waiters, so taking an ad from an idle
         * pool (0 and 0) starts one to replace it. loadingCount is raised inside the lock so
         * concurrent callers count the pending load.
         */
        private void getAdAsync(AdLoader adLoader, int scene, boolean preloadNext, Observer<AdHolder<TNativeAd, TAdNativeInfo>> observer, AdScene adScene) {
            AdHolder<TNativeAd, TAdNativeInfo> readyAd = null;
            boolean goLoadAd = false;
            synchronized (this) {
                if (readyAds != null) {
                    readyAd = readyAds.pollFirst();
                }

                // The observer is queued before the count is taken, so it is included in
                // observerSize.
                if (readyAd == null) {
                    addAdWaiter(observer);
                    int observerSize = waiterCount();
                    if (observerSize > loadingCount) {
                        goLoadAd = true;
                    } else if (DEBUG) {
                        Log.d("HsHelper", "getAdAsync() -> loadingCount =  " + loadingCount + " , observerSize = " + observerSize);
                    }
                } else {
                    if (preloadNext) {
                        int observerSize = waiterCount();
                        if (loadingCount <= observerSize) {
                            goLoadAd = true;
                        }
                    }
                }

                // Raising the count here, before the load is posted, keeps a second caller from
                // starting a duplicate load for the same waiter.
                if (goLoadAd) {
                    loadingCount++;
                }
            }

            boolean hasReadyAd = readyAd != null;
            if (DEBUG) {
                Log.d("HsHelper", "getAdAsync() -> hasCachedAd = " + hasReadyAd + " , preloadNext = " + preloadNext + " , goLoadAd = " + goLoadAd);
            }

            // Called on the caller's thread and outside the lock, so the observer may call back
            // into this pool without deadlock.
            if (hasReadyAd) {
                observer.onChanged(readyAd);
            }

            if (goLoadAd) {
                // The int argument becomes the only element of a one-element array; loadAds starts
                // one load per element, so exactly one ad is requested, and the value itself only
                // appears in the debug log.
                int cacheSize = scene;

                AdScene adScene1 = adScene;

                ThreadUtils.postToMainThread(() -> {
                    int[] arrays = new int[1];
                    arrays[0] = cacheSize;
                    loadOneAsync(adLoader, arrays, adScene1);
                });
            }
        }

        /**
         * Wrapped in init so the SDK is set up first; on the very first init the load waits for
         * the SDK's cloud-complete callback.
         */
        private void loadOneAsync(AdLoader adLoader, int[] arrays, AdScene adScene) {
            AdLoader.getInstance().init(() -> loadOne(adLoader, arrays, adScene));
        }

        private void loadOne(AdLoader adLoader, int[] arrays, AdScene adScene) {
            loadAds(adLoader, arrays, adScene);
        }


        /**
         * Caller holds the pool lock; a null list counts as zero waiters.
         */
        private int waiterCount() {
            return adWaiters == null ? 0 : adWaiters.size();
        }

        /**
         * Returns a holder to its pool: the oldest ad waiter gets it first, otherwise it is
         * appended to readyAds. Holders that AdHolder.isLoaded rejects are dropped without waking
         * anyone.
         */
        public void offerAd(AdHolder<TNativeAd, TAdNativeInfo> adHolder) {
            if (!AdHolder.isLoaded(adHolder)) {
                return;
            }

            LinkedList<Observer<Boolean>> readyWaiters;
            Observer<AdHolder<TNativeAd, TAdNativeInfo>> adWaiter;
            synchronized (this) {
                int observerSize = adWaiters == null ? 0 : adWaiters.size();
                if (observerSize > 0) {
                    adWaiter = pollAdWaiter();
                } else {
                    adWaiter = null;
                    if (readyAds == null) {
                        readyAds = new LinkedList<>();
                    }
                    // 若没有加入waiter，则添加到缓存
                    readyAds.add(adHolder);
                }

                // Ready waiters are released only if the pool is non-empty after this step; when
                // the ad went straight to a waiter from an empty pool they stay queued.
                int size = readyAds == null ? 0 : readyAds.size();
                readyWaiters = size > 0 ? this.readyWaiters : null;
                if (readyWaiters != null) {
                    this.readyWaiters = null;
                }

            }

            if (adWaiter != null) {
                Observer<AdHolder<TNativeAd, TAdNativeInfo>> finalAdWaiter = adWaiter;
                // Posted to the main thread, unlike onLoadSucceeded, which calls the waiter on the
                // callback's thread.
                ThreadUtils.postToMainThread(() -> finalAdWaiter.onChanged(adHolder));
            }

            if (readyWaiters != null && readyWaiters.size() > 0) {
                for (Observer<Boolean> readyWaiter : readyWaiters) {
                    ThreadUtils.postToMainThread(() -> readyWaiter.onChanged(true));
                }
            }
        }

        // 添加观察者
        public void addAdWaiter(Observer<AdHolder<TNativeAd, TAdNativeInfo>> observer) {
            // Called only inside synchronized(this) in the shown code; the list is created lazily
            // and reset to null by detachAdWaiters.
            if (adWaiters == null) {
                adWaiters = new LinkedList<>();
            }
            adWaiters.add(observer);
        }

        public void addReadyWaiter(Observer<Boolean> observer) {
            // Same lazy creation as addAdWaiter; the caller holds the pool lock.
            if (readyWaiters == null) {
                readyWaiters = new LinkedList<>();
            }
            readyWaiters.add(observer);
        }

        /**
         * Keeps ready + loading at least arrays.length, optionally taking one ready ad first.
         * Example: 3 requested, 1 ready, 1 loading gives needCount 1, and the first element of
         * arrays is copied into loadArrays. With fetchFirst the ad is taken before counting, so 3
         * requested with 2 ready and 0 loading takes one, leaves 1, and starts 2. A null or empty
         * array starts nothing, tells preloadWaiter false and returns null.
         */
        private AdResult fetchAd(AdLoader adLoader, int[] arrays, boolean fetchFirst,
                                  Observer<Boolean> preloadWaiter) {
            int requestCount = arrays == null ? 0 : arrays.length;
            if (requestCount <= 0) {
                if (preloadWaiter != null) {
                    Observer<Boolean> emptyWaiter = preloadWaiter;
                    ThreadUtils.postToMainThread(() -> emptyWaiter.onChanged(false));
                }

                return null;
            }
            int loadCount = 0;

            int[] loadArrays = null;
            AdResult adResult = null;
            synchronized (this) {
                int canReadCount = readyAds == null ? 0 : readyAds.size();
                // With an empty pool the preload waiter is queued and hears later from
                // onLoadSucceeded, onLoadFailed or offerAd; clearing the local skips the immediate
                // true below.
                if (canReadCount <= 0) {
                    if (preloadWaiter != null) {
                        addReadyWaiter(preloadWaiter);
                    }
                    preloadWaiter = null;
                }

                if (fetchFirst) {
                    AdHolder<TNativeAd, TAdNativeInfo> nativeAd = canReadCount > 0 ? readyAds.pollFirst(): null;
                    if (nativeAd != null) {
                        adResult = new AdResult(nativeAd);
                    } else {
                        // With no ad, the oldest stored load error becomes the failure reason and
                        // is consumed.
                        String pollErrorMessage = pollErrorMessage();
                        if (pollErrorMessage != null) {
                            adResult = new AdResult(pollErrorMessage, null);
                        }
                    }
                }

                int readyCount = readyAds == null ? 0 : readyAds.size();
                int cacheCount = readyCount + loadingCount;

                // Never shrinks the pool or cancels loads; when ready + loading already meets the
                // request, nothing is started.
                if (cacheCount < requestCount) {
                    final int needCount = requestCount - cacheCount;
                    loadCount += needCount;
                    loadingCount += needCount;
                    loadArrays = new int[needCount];
                    System.arraycopy(arrays, 0, loadArrays, 0, needCount);
                }
            }

            // When neither an ad nor an error is available, the result describes the state of
            // loads in flight instead.
            if (adResult == null && fetchFirst) {
                adResult = preloadingInfo();
            }

            if (loadCount > 0) {
                int[] finalLoadArrays = loadArrays;
                // Posted to the main thread after the lock is released; loadingCount was already
                // raised by needCount above, matching the number of loads loadAds will start.
                ThreadUtils.postToMainThread(() -> loadAdsAsync(adLoader, finalLoadArrays));
            }

            // Reached only when the pool held an ad at entry, so the waiter hears true at once.
            if (preloadWaiter != null) {
                Observer<Boolean> finalWaiter = preloadWaiter;
                ThreadUtils.postToMainThread(() -> finalWaiter.onChanged(true));
            }

            return adResult;
        }

        private void loadAdsAsync(AdLoader adLoader, int[] arrays) {
            // Same init wrapping as loadOneAsync; loads started this way carry no scene.
            AdLoader.getInstance().init(() -> loadAdsWithoutScene(adLoader, arrays));
        }

        private void loadAdsWithoutScene(AdLoader adLoader, int[] arrays) {
            loadAds(adLoader, arrays, null);
        }

        // 加载广告
        private void loadAds(AdLoader adLoader, int[] arrays, AdScene adScene) {
            // Starts one native load per element of arrays; all loads of one call share a
            // NativeOfflineChecker. Each holder records its start time and goes into inFlightAds
            // before loadAd is called, so preloadingInfo can see it at once. Callers must already
            // have counted these loads in loadingCount, since each result lowers it by one.
            NativeOfflineChecker checker = new NativeOfflineChecker();

            int requestCount = arrays == null ? 0 : arrays.length;

            List<String> costTimes = DEBUG ? new LinkedList<>() : null;

            for (int i = 0; i < requestCount; i++) {
                final long startElapsedTime = SystemClock.elapsedRealtime();

                TNativeAd tNativeAd = new TNativeAd(AppContext.getApplication(), adId.placementId);

                AdHolder<TNativeAd, TAdNativeInfo> adHolder = new AdHolder<>(startElapsedTime, tNativeAd,
                        adId.sceneCode, adId.placementId, checker);

                synchronized (inFlightAds) {
                    inFlightAds.add(adHolder);
                }

                // A fresh listener per ad; it keeps a reference to this pool only until its first
                // result arrives.
                CacheLoadListener loadListener = new CacheLoadListener(this);

                // 注册回调
                TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(adHolder.registerListener(loadListener)).build();
                tNativeAd.setRequestBody(adRequestBody);

                // Some placements get a fixed media aspect ratio matched by placement id; others
                // keep the SDK default.
                if (NATIVE_ID_ASPECT2.placementId.equals(adId.placementId)
                        || NATIVE_ID_ASPECT2_ALT.placementId.equals(adId.placementId)) {
                    tNativeAd.setAdmobMediaAspectRatio(2);
                } else if (NATIVE_ID_ASPECT3.placementId.equals(adId.placementId)) {
                    tNativeAd.setAdmobMediaAspectRatio(3);
                } else if (NATIVE_ID_ASPECT4.placementId.equals(adId.placementId)){
                    tNativeAd.setAdmobMediaAspectRatio(4);
                }

                // Only loads started by getAdAsync carry a scene; fetchAd's loads pass null.
                if (adScene != null) {
                    tNativeAd.setAdLoadScenes(adScene.sceneName, adScene.sceneCode, null);
                }

                // 异步加载
                tNativeAd.loadAd();

                // Measures only the synchronous part of loadAd, since the ad itself loads
                // asynchronously.
                if (DEBUG) {
                    costTimes.add(SystemClock.elapsedRealtime() - startElapsedTime + "ms");
                }

                // One "Load"/"Start" event is sent per ad requested, tagged with this pool's
                // placement and scene.
                EventBuilder.ElementBuilder headerElement = EventClientProvider.getClient().getEventBuilder()
                        .setAction("Load").setEventFlags(256L)
                        .setActionResult("Start").getHeaderElement()
                        .setType("AD");
                AdReporter.putAdInfo(headerElement, adId.placementId, adId.sceneCode, null, null);
                headerElement.buildEvent();
            }

            if (DEBUG) {
                Log.d("HsHelper", "loadAd() -> placementId = " + adId.placementId
                        + " , scene = " + adId.sceneCode + " , count = " + requestCount
                        + " , arrays = " + Arrays.toString(arrays)
                        + " , costTimes = " + costTimes);
            }
        }

        /**
         * Like fetchAd with fetchFirst, but never starts loads; preloadInfo only has to be
         * non-empty. Returns the oldest ready ad, else the oldest stored error, else the in-flight
         * description.
         */
        private AdResult popReadyAd(int[] preloadInfo) {
            int requestCount = preloadInfo == null ? 0 : preloadInfo.length;
            if (requestCount <= 0) {
                return null;
            }
            AdHolder<TNativeAd, TAdNativeInfo> readyAd = null;
            AdResult adResult = null;
            synchronized (this) {
                int countReady = readyAds == null ? 0 : readyAds.size();
                if (countReady > 0) {
                    readyAd = readyAds.pollFirst();
                }

                if (readyAd == null) {
                    String err = pollErrorMessage();
                    if (err != null) {
                        adResult = new AdResult(err, null);
                    }
                } else {
                    adResult = new AdResult(readyAd);
                }

            }
            return adResult != null ? adResult : preloadingInfo();
        }

        /**
         * Caller holds the pool lock; returns null when nobody waits.
         */
        private Observer<AdHolder<TNativeAd, TAdNativeInfo>> pollAdWaiter() {
            if (adWaiters == null || adWaiters.isEmpty()) {
                return null;
            }

            return adWaiters.pollFirst();
        }

        /**
         * Caller holds the pool lock; returns the oldest error text or null, and sets the list to
         * null once it is empty.
         */
        private String pollErrorMessage() {
            String pollErrorMessage = null;
            if (errorMessages != null && errorMessages.size() > 0) {
                pollErrorMessage = errorMessages.pollFirst();
                if (errorMessages.isEmpty()) {
                    errorMessages = null;
                }
            }

            return pollErrorMessage;
        }

        /**
         * Hands every waiter to the caller and clears the field, so they can be notified after the
         * lock is released.
         */
        private LinkedList<Observer<AdHolder<TNativeAd, TAdNativeInfo>>> detachAdWaiters() {
            LinkedList<Observer<AdHolder<TNativeAd, TAdNativeInfo>>> observers;
            observers = adWaiters;
            adWaiters = null;
            return observers;
        }


        /**
         * Records the error and lowers the in-flight count; waiters are released only when the
         * last pending load ends, otherwise they stay queued for the remaining loads. Example: 2
         * loading and 3 waiters; the first failure leaves count 1 and notifies nobody, the second
         * leaves 0 and hands the failed holder to all three. Ad waiters are called directly on the
         * callback's thread; ready waiters are posted false.
         */
        private void onLoadFailed(AdHolder<TNativeAd, TAdNativeInfo> adHolder, TAdErrorCode error) {
            LinkedList<Observer<AdHolder<TNativeAd, TAdNativeInfo>>> observers = null;
            LinkedList<Observer<Boolean>> readyWaiters = null;

            synchronized (this) {
                loadingCount--;

                if (loadingCount == 0) {
                    observers = detachAdWaiters();
                    readyWaiters = this.readyWaiters;
                    this.readyWaiters = null;
                }

                addError(error);
            }

            // Removed under its own lock after the pool lock is released, so the two locks are
            // never held together here.
            synchronized (inFlightAds) {
                inFlightAds.remove(adHolder);
            }

            int size = observers == null ? 0 : observers.size();
            if (size > 0) {
                for (Observer<AdHolder<TNativeAd, TAdNativeInfo>> observer : observers) {
                    observer.onChanged(adHolder);
                }
            }

            // 针对 preload 等待监听的
            if (readyWaiters != null && readyWaiters.size() > 0) {
                for (Observer<Boolean> readyWaiter : readyWaiters) {
                    ThreadUtils.postToMainThread(() -> readyWaiter.onChanged(false));
                }
            }
        }

        // 加载广告回调
        private void onLoadSucceeded(AdHolder<TNativeAd, TAdNativeInfo> adHolder) {

            // Routes a loaded ad: with waiters queued and this the last pending load, all waiters
            // are detached, the first gets the ad and the rest get null because no more results
            // are coming. With loads still pending, only the oldest waiter gets it and the others
            // wait. With no waiters the ad goes into the pool. Example: 3 waiters, 2 loading
            // leaves count 1 and serves one; 3 waiters, 1 loading leaves 0 and serves one plus two
            // nulls.
            LinkedList<Observer<AdHolder<TNativeAd, TAdNativeInfo>>> adWaiters = null;
            Observer<AdHolder<TNativeAd, TAdNativeInfo>> adWaiter = null;
            // 准备就绪的
            LinkedList<Observer<Boolean>> readyWaiters = null;
            boolean cacheReady;

            synchronized (this) {
                if (readyAds == null) {
                    readyAds = new LinkedList<>();
                }

                loadingCount--;

                int observerSize = this.adWaiters == null ? 0 : this.adWaiters.size();
                if (observerSize > 0) {
                    if (loadingCount == 0) {
                        adWaiters = detachAdWaiters();
                    } else {
                        adWaiter = pollAdWaiter();
                    }
                } else {
                    // 加载完成 -> 缓存
                    readyAds.add(adHolder);
                }

                // Ready waiters are released when the cache holds an ad. If the ad went straight
                // to a waiter and the cache is empty, they keep waiting while loads are pending;
                // with none left they hear false.
                int size = readyAds.size();
                // cacheReady is captured inside the lock so the posted notifications below report
                // the state at this moment.
                cacheReady = size > 0;
                if (size > 0 || loadingCount == 0) {
                    readyWaiters = this.readyWaiters;
                    this.readyWaiters = null;
                }
            }

            synchronized (inFlightAds) {
                inFlightAds.remove(adHolder);
            }

            int size = adWaiters == null ? 0 : adWaiters.size();
            if (size > 0) {
                int index = 0;
                // Waiters past the first receive null and must handle a missing ad.
                for (Observer<AdHolder<TNativeAd, TAdNativeInfo>> observer : adWaiters) {
                    observer.onChanged(index == 0 ? adHolder : null);
                    index++;
                }
            }

            if (adWaiter != null) {
                adWaiter.onChanged(adHolder);
            }

            // 针对 preload 等待监听的
            if (readyWaiters != null && readyWaiters.size() > 0) {
                for (Observer<Boolean> readyWaiter : readyWaiters) {
                    ThreadUtils.postToMainThread(() -> readyWaiter.onChanged(cacheReady));
                }
            }
        }

        // 错误码
        private void addError(TAdErrorCode error) {
            // Caller holds the pool lock; a null error is stored as a fixed text, otherwise as
            // "code , message".
            if (errorMessages == null) {
                errorMessages = new LinkedList<>();
            }

            if (error == null) {
                errorMessages.add("TaErrorCode is null");
            } else {
                errorMessages.add(error.getErrorCode() + " , " + error.getErrorMessage());
            }
        }

        /**
         * Builds a result with no ad, used when no ad and no error are available. With nothing in
         * flight the message is "no preload ad" with duration 0; otherwise "preloading" with the
         * time since the oldest in-flight load started, e.g. started at 10000 ms and now 12500 ms
         * gives 2500. popNativeAd reports these as the request's error and duration.
         */
        private AdResult preloadingInfo() {
            long duration = 0;
            String message = null;
            synchronized (inFlightAds) {
                AdHolder<TNativeAd, TAdNativeInfo> loadingAd = inFlightAds.size() > 0
                        ? inFlightAds.peekFirst(): null;

                if (loadingAd == null) {
                    message = "no preload ad";
                } else {
                    duration = SystemClock.elapsedRealtime() - loadingAd.startTime;
                    message = "preloading";
                }
            }

            return new AdResult(message, duration);
        }
    }

    /**
     * 填充回调监听
     */
    private static class CacheLoadListener extends AdLoadAdapter<TNativeAd, TAdNativeInfo> {
        /**
         * Cleared on the first result, so any later result on the same listener skips the pool and
         * loadingCount is lowered at most once per load.
         */
        private PlacementCache owner;

        public CacheLoadListener(PlacementCache owner) {
            this.owner = owner;
        }

        @Override
        protected void reportLoadFail(AdHolder<TNativeAd, TAdNativeInfo> adHolder, long loadTime, TAdErrorCode error, EventBuilder eventBuilder) {
            // The pool is updated before the superclass reports the failure.
            PlacementCache cache = owner;
            owner = null;
            if (cache != null) {
                cache.onLoadFailed(adHolder, error);
            }
            super.reportLoadFail(adHolder, loadTime, error, eventBuilder);
        }

        @Override
        protected void reportLoadSuccess(AdHolder<TNativeAd, TAdNativeInfo> adHolder, long loadTime, List<TAdNativeInfo> data, EventBuilder eventBuilder) {
            // Same one-shot handoff as reportLoadFail, here for a successful load.
            PlacementCache cache = owner;
            owner = null;
            if (cache != null) {
                cache.onLoadSucceeded(adHolder);
            }
            super.reportLoadSuccess(adHolder, loadTime, data, eventBuilder);

        }
    }

    /**
     * Double-checked locking on the class; the volatile field makes the unlocked first check
     * valid.
     */
    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Creates the pool lazily under this instance's lock, so concurrent first requests for one
     * AdId get the same pool.
     */
    private PlacementCache getPlacementCache(AdId adId) {
        synchronized (this) {
            PlacementCache cache = caches.get(adId);
            if (cache == null) {
                cache = new PlacementCache(adId);
                caches.put(adId, cache);
            }

            return cache;
        }
    }

    /**
     * Synchronous fetch: takes the oldest ready ad if any and tops the pool up to
     * preloadInfo.length; returns null when no ad was ready, which is reported as a failed
     * request.
     */
    public AdHolder<TNativeAd, TAdNativeInfo> getNativeAd(AdId adId, int[] preloadInfo) {
        return popNativeAd(adId, preloadInfo, false);
    }

    /**
     * Only tops the pool up to preloadInfo.length; the observer hears true on the main thread once
     * the pool holds an ad, or false if loads end with none, or straight away for an empty array.
     */
    public void preloadNativeAd(AdId adId, int[] preloadInfo, Observer<Boolean> observer) {
        getPlacementCache(adId).fetchAd(this, preloadInfo, false, observer);
    }

    /**
     * Same as the scene overload with no scene attached to any load it starts.
     */
    public void getNativeAdAsync(AdId adId, int preloadInfo, boolean preloadNext,
            Observer<AdHolder<TNativeAd, TAdNativeInfo>> observer) {
        getNativeAdAsync(adId, preloadInfo, preloadNext, observer, null);
    }

    public void getNativeAdAsync(AdId adId, int preloadInfo, boolean preloadNext,
            Observer<AdHolder<TNativeAd, TAdNativeInfo>> observer, AdScene adScene) {
        // The int is not a count of ads: getAdAsync starts at most one load per call.
        getPlacementCache(adId).getAdAsync(this, preloadInfo, preloadNext, observer, adScene);
    }

    public void loadSplashAd(AdLoadCallback<TSplashAd, Void> callback) {
        // Hops to the main thread first, then through init, so the SDK is set up before the splash
        // is built.
        ThreadUtils.runOnMainThread(() -> loadSplashAsync(callback));
    }

    private void loadSplashAsync(AdLoadCallback<TSplashAd, Void> callback) {
        getInstance().init(() -> loadSplashAdInternal(callback));
    }

    public void releaseAd(AdHolder<TNativeAd, TAdNativeInfo> adHolder) {
        // A null holder is ignored.
        if (adHolder == null) {
            return;
        }

        // The holder goes back to the pool whose AdId equals one built from its adInfo and scene
        // fields; if none matches, a new pool is created for it.
        getPlacementCache(new AdId(adHolder.adInfo, adHolder.scene)).offerAd(adHolder);
    }

    private AdHolder<TNativeAd, TAdNativeInfo> popNativeAd(AdId adId,
            int[] preloadInfo, boolean fetchFirst) {
        // With fetchFirst true only popReadyAd is used and no loads start; with false, fetchAd
        // takes an ad and also tops up the pool.
        PlacementCache placementCache = getPlacementCache(adId);

        AdResult adResult;

        if (fetchFirst) {
            adResult = placementCache.popReadyAd(preloadInfo);
        } else {
            adResult = placementCache.fetchAd(this, preloadInfo, true, null);
        }

        EventClient eventClient = EventClientProvider.getClient();
        // A "Request"/"Start" event is sent for every call, before the outcome event below.
        EventBuilder.ElementBuilder startElement = eventClient.getEventBuilder()
                .setAction("Request").setEventFlags(256L)
                .setActionResult("Start").getHeaderElement()
                .setType("AD");

        AdReporter.putAdInfo(startElement, adId.placementId, adId.sceneCode, null, null);
        startElement.buildEvent();

        AdHolder<TNativeAd, TAdNativeInfo> holder = adResult == null ? null : adResult.holder;

        EventBuilder eventBuilder = eventClient.getEventBuilder()
                .setAction("Request").setEventFlags(512L);

        EventBuilder.ElementBuilder headerElement = eventBuilder.getHeaderElement()
                .setType("AD");
        // adResult is null only when preloadInfo was null or empty, so the failure then carries no
        // error or duration.
        if (holder == null) {
            eventBuilder.setActionResult("Fail");
            if (adResult != null) {
                eventBuilder.setError(adResult.message).setDuration(adResult.duration);
            }
        } else {
            eventBuilder.setActionResult("Success");
        }

        AdReporter.putAdInfo(headerElement, adId.placementId, adId.sceneCode, null, null);
        eventBuilder.buildEvent();

        if (DEBUG) {
            Log.d("HsHelper", "popAd() -> " + adId + " , " + holder);
        }

        return holder;
    }

    /**
     * The first call sets initialized, starts SDK setup and registers foreground and background
     * listeners; its runnable runs only from the SDK's cloud-complete callback. Every later call
     * runs its runnable at once on the calling thread, even if setup has not finished. The
     * unlocked check is a fast path; the locked one keeps two first callers from both
     * initializing.
     */
    public void init(Runnable runnable) {
        if (initialized) {
            runnable.run();
            return;
        }

        synchronized (this) {
            if (initialized) {
                runnable.run();
                return;
            }

            if (DEBUG) {
                Log.d("HsHelper", "init()-> start init");
            }
            // Set before TAdManager.init is called, so a call coming back into init during setup
            // runs its runnable directly.
            initialized = true;

            // init
            TAdManager.init(AppContext.getApplication(), new TAdManager.AdConfigBuilder()
                    .setAppId("YOUR_ADMOB_APP_ID")
                    .setDebug(false)
                    .testDevice(false)
                    .setInternalDefaultAdVersion(1735199418449L)
                    .setCloudCompleteListener(new TAdManager.OnCloudCompleteListener() {
                        @Override
                        public void onCloudComplete(int i, String s) {
                            Log.d("HsHelper", "init cloud complete");
                            // Runs the runnable of the first init call only; later callers never
                            // pass through this listener.
                            runnable.run();
                        }
                    })
                    .build());

            /*
             * hs 需要检测前后台切换
             */
            FrontBackSwitch.FrontBackSwitchBuilder foregroundSwitchBuilder = new FrontBackSwitch.FrontBackSwitchBuilder(true);
            // Two switches are registered, the one built with true routed to onSwitchToForeground
            // and the one built with false to onSwitchToBackground; setNotifyInitial(true) is
            // requested on both.
            foregroundSwitchBuilder.withDefaults()
                    .setNotifyInitial(true)
                    .build()
                    .register((progressId, pageId, frontBackSwitch, clz) -> onSwitchToForeground(progressId, pageId, frontBackSwitch, clz));

            FrontBackSwitch.FrontBackSwitchBuilder backgroundSwitchBuilder = new FrontBackSwitch.FrontBackSwitchBuilder(false);
            backgroundSwitchBuilder.withDefaults()
                    .setNotifyInitial(true)
                    .build()
                    .register((progressId, pageId, frontBackSwitch, clz) -> onSwitchToBackground(progressId, pageId, frontBackSwitch, clz));

            if (DEBUG) {
                Log.d("HsHelper", "init()-> end init");
            }
        }
    }

    /**
     * 广告id
     */
    public static class AdId {
        /**
         * Key of a pool; equals and hashCode use both fields and accept nulls, and every constant
         * below has a null sceneCode.
         */
        public final String placementId;
        public final String sceneCode;

        public AdId(String placementId, String sceneCode) {
            this.placementId = placementId;
            this.sceneCode = sceneCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdId adId = (AdId) o;
            return Objects.equals(placementId, adId.placementId) && Objects.equals(sceneCode, adId.sceneCode);
        }

        @Override
        public int hashCode() {
            return Objects.hash(placementId, sceneCode);
        }

        @Override
        public String toString() {
            return "AdId{" +
                    "placementId='" + placementId + '\'' +
                    ", scenceCode='" + sceneCode + '\'' +
                    '}';
        }
    }

    // 前后台切换
    private static void onSwitchToBackground(int progressId, String pageId,
            FrontBackSwitch fswitch, Class<?> clz) {
        // Passes the background state on to the SDK's AdManager.
        if (AdLoader.DEBUG) {
            Log.d("HsHelper", "run() -> switch to background ,stop monitor");
        }
        AdManager.setForeground(false);
    }

    private static void onSwitchToForeground(int progressId, String pageId,
            FrontBackSwitch fswitch, Class<?> clz) {
        // Passes the foreground state on to the SDK's AdManager.
        if (AdLoader.DEBUG) {
            Log.d("HsHelper", "run() -> switch to foreground , start monitor");
        }
        AdManager.setForeground(true);
    }

    public static class AdScene {
        /**
         * Name and code handed to setAdLoadScenes on native and interstitial loads.
         */
        private final String sceneName;
        private final String sceneCode;

        public AdScene(String sceneName, String sceneCode) {
            this.sceneName = sceneName;
            this.sceneCode = sceneCode;
        }
    }

    public void loadBannerAd(String scene, AdLoadCallback<TBannerView, Void> callback) {
        // Hops to the main thread, then through init, before the banner is built.
        ThreadUtils.runOnMainThread(() -> loadBannerAsync(scene, callback));
    }

    private void loadBannerAsync(String scene, AdLoadCallback callback) {
        getInstance().init(() -> loadBannerAdInternal(scene, callback));
    }

    public void loadInterstitialAd(AdId placementId, AdScene scene, AdLoadCallback<TInterstitialAd, Void> callback) {
        // The AdId argument supplies the unit and scene code; the AdScene must be non-null, since
        // its fields are read when the ad is built.
        ThreadUtils.runOnMainThread(() -> loadInterstitialAsync(placementId, scene, callback));
    }

    private void loadInterstitialAsync(AdId placementId, AdScene scene, AdLoadCallback callback) {
        getInstance().init(() -> loadInterstitialAdInternal(placementId, scene, callback));
    }

    /**
     * One-off load outside the pools: the callback gets results through the holder's dispatch
     * listener, and nothing is cached.
     */
    private void loadSplashAdOnMainThread(AdLoadCallback<TSplashAd, Void> callback) {
        if (DEBUG) {
            Log.d("HsHelper", "loadSplashAd()-> ");
        }

        TSplashAd tSplashAd = new TSplashAd(AppContext.getApplication(), SPLASH_ID.placementId);
        SplashOfflineChecker offlineChecker = new SplashOfflineChecker();

        AdHolder<TSplashAd, Void> adHolder = new AdHolder<>(SystemClock.elapsedRealtime(),
                tSplashAd, SPLASH_ID.sceneCode, SPLASH_ID.placementId, offlineChecker);

        AdHolder.DispatchListener dispatchListener = adHolder.registerListener(callback);
        TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdListener(dispatchListener)
                .build();

        tSplashAd.setRequestBody(adRequestBody);
        tSplashAd.setSplashMode(2);
        tSplashAd.loadAd();

        EventBuilder.ElementBuilder headerElement = EventClientProvider.getClient()
                .getEventBuilder().setAction("Load")
                .setEventFlags(256L)
                .setActionResult("Start")
                .getHeaderElement()
                .setType("AD");

        AdReporter.putAdInfo(headerElement, SPLASH_ID.placementId, SPLASH_ID.sceneCode, null, null);
        headerElement.buildEvent();
    }

    private void loadBannerAdOnMainThread(String scene, AdLoadCallback<TBannerView, Void> callback) {
        if (DEBUG) {
            Log.d("HsHelper", "loadBannerAdOnMainThread()-> ");
        }

        // Always uses BANNER_ID; the scene string is passed as the scene name, with BANNER_ID's
        // scene code.
        final String code = BANNER_ID.placementId;
        final String sceneCode = BANNER_ID.sceneCode;

        TBannerView adView = new TBannerView(AppContext.getApplication());
        adView.setAdLoadScenes(scene, sceneCode, null);
        adView.setAdSize(0);
        adView.setAdUnitId(code);
        adView.setHideAdCloseView(false);
        adView.setCloseDirectlyWithoutJumping(true);
        BannerOfflineChecker offlineChecker = new BannerOfflineChecker();

        AdHolder<TBannerView, Void> adHolder = new AdHolder<>(SystemClock.elapsedRealtime(),
                adView, sceneCode, code, offlineChecker);

        AdHolder.DispatchListener dispatchListener = adHolder.registerListener(callback);

        TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdListener(dispatchListener)
                .build();

        adView.setRequestBody(adRequestBody);
        adView.loadAd();

        EventBuilder.ElementBuilder headerElement = EventClientProvider.getClient()
                .getEventBuilder()
                .setAction("Load")
                .setEventFlags(256L)
                .setActionResult("Start")
                .getHeaderElement()
                .setType("AD");

        AdReporter.putAdInfo(headerElement, code, BANNER_ID.sceneCode, null, null);
        headerElement.buildEvent();
    }

    private void loadInterstitialAdOnMainThread(AdId placementId, AdScene scene, AdLoadCallback<TInterstitialAd, Void> callback) {
        if (DEBUG) {
            Log.d("HsHelper", "loadInterstitialAdOnMainThread()-> ");
        }

        // Unlike banner and splash, the unit comes from the caller's AdId rather than a fixed
        // constant.
        final String code = placementId.placementId;
        final String sceneCode = placementId.sceneCode;

        TInterstitialAd interstitialAd = new TInterstitialAd(AppContext.getApplication(), code);
        // Throws NullPointerException if scene is null.
        interstitialAd.setAdLoadScenes(scene.sceneName, scene.sceneCode, null);
        InterstitialOfflineChecker offlineChecker = new InterstitialOfflineChecker();

        AdHolder<TInterstitialAd, Void> adHolder = new AdHolder<>(SystemClock.elapsedRealtime(),
                interstitialAd, sceneCode, code, offlineChecker);

        AdHolder.DispatchListener dispatchListener = adHolder.registerListener(callback);
        TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdListener(dispatchListener)
                .build();

        interstitialAd.setRequestBody(adRequestBody);
        interstitialAd.loadAd();

        EventBuilder.ElementBuilder headerElement = EventClientProvider.getClient()
                .getEventBuilder()
                .setAction("Load")
                .setEventFlags(256L)
                .setActionResult("Start")
                .getHeaderElement()
                .setType("AD");

        AdReporter.putAdInfo(headerElement, code, sceneCode, null, null);
        headerElement.buildEvent();
    }

    /**
     * Placement keys for the pools and one-off loads; all carry a null sceneCode, and the aspect
     * constants are matched by placementId in loadAds.
     */
    public static final AdId NATIVE_ID = new AdId("240118ZPw6JVre", null);
    // admob参数为 2
    public static final AdId NATIVE_ID_ASPECT2_ALT = new AdId("240828pHARbMjO", null);
    // admob参数为 2
    public static final AdId NATIVE_ID_ASPECT2 = new AdId("240828mtNA6wg5", null);
    // admob参数为 3
    public static final AdId NATIVE_ID_ASPECT3 = new AdId("241210bIQnpBKk", null);
    // admob参数为 4
    public static final AdId NATIVE_ID_ASPECT4 = new AdId("240828x4bGv4et", null);
    public static final AdId BANNER_ID = new AdId("240828PnO1pN0W", null);

    public static final AdId INTERSTITIAL_ID = new AdId("2408287rq3k60E", null);

    public static final AdId SPLASH_ID = new AdId("2408281ZgvRWUq", null);
}
