/*
 * Loads ads for one code seat from three sources: an online request through AdRequester, the local
 * offline cache through OfflineAdCache, and default ads through DefaultDBManager. Then it either
 * delivers the first usable result or, when cross-level comparison is on, gathers every source's
 * ads in adList and fills with the highest priced ones. loadAd posts the work through
 * Preconditions, clears per-load state, reads the code seat config and hands it to loadWithConfig,
 * which starts the request and two timers. Each loader's callback is reposted through
 * Preconditions before it touches shared state. AdListenerProxy wraps the caller's listener,
 * tracks fill and show events, updates loadState and reposts each event to that listener.
 */
package com.cloud.hisavana.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.ads.CodeSeatFactory;
import app.ads.DeviceIdProvider;
import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.manager.NetStateManager;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.AppExecutors;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.LogFactory;
import com.cloud.sdk.commonutil.util.LogUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RunTimer;

import context.AppContextHolder;
import listener.AdListener;
import request.AdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses store the delivered list in bindAds and return it from getAds, and handle online
 * responses in onAdsReceived. The proxy and the tracking code read the first element of getAds()
 * as the current ad.
 */
public abstract class BaseAd {
    protected String triggerId, codeSeatId, gameName, gameScene;
    /**
     * Set when the cache timer fires or a result is delivered. In comparison mode it lets
     * takeAdToFill pick a winner without waiting for the online request to finish.
     */
    private boolean fillTimedOut;

    /**
     * 1 when the network check failed at load time, 0 otherwise. It is passed to the request
     * tracker, the cache and default loaders, and every imp bean.
     */
    private int triggerNetState;
    private AdListener adListener;

    protected int requestType = 1;
    /**
     * Length of the overall fill timer. It defaults to 60 000 ms and is replaced by
     * applyRequestConfig only with a positive value.
     */
    private int fillTimeoutMs = 60 * 1000;
    protected volatile long requestStartTime;
    /**
     * Values set in this class: 1 when a load starts, 2 or 4 when ads are delivered (with or
     * without bidding), 3 or 5 when the load fails (with or without bidding), 6 once enough shows
     * occurred, 7 on overall timeout, 8 after destroy.
     */
    protected int loadState = 0;
    /**
     * Starts at 1. Each show callback decrements it, and once it reaches 0 or below, loadState
     * becomes 6 and later show events are no longer forwarded.
     */
    private final AtomicInteger pendingShowCount = new AtomicInteger(1);
    protected int adCount = 1;
    protected boolean autoPlayVideo = true;
    protected boolean offlineEnabled = false;
    private boolean defaultAdEnabled;
    protected int cacheAdCount = 0;
    /**
     * -1 means unset. The value is used only when this class builds its own config because none
     * exists for the code seat.
     */
    private int fillTimeout = -1;
    protected boolean emptyFillAllowed = false;
    protected int extraType;

    /**
     * This and the next two status fields use 0 for not started, 1 for in flight and 2 for
     * finished or skipped. takeAdToFill and onLoadFailed decide what to do next by comparing them.
     */
    protected volatile int onlineRequestStatus = 0;
    protected int cacheLoadStatus = 0;
    protected int defaultLoadStatus = 0;
    protected boolean crossLevelComparison = false;
    /**
     * Holds the results of all sources in comparison mode. resetState clears it at the start of
     * each load.
     */
    private final List<AdsDTO> adList = new ArrayList<>();
    protected String requestId;
    protected boolean biddingEnabled, supportEw;
    private boolean preloadEnabled;
    /**
     * fillTimer bounds the whole load and ends in onAdTimeOut. loadTimer fires after the config's
     * fill timeout duration and moves the load on to the cache or to comparison.
     */
    private final RunTimer fillTimer = new RunTimer();
    private final RunTimer loadTimer = new RunTimer();

    /**
     * Message returned by the cache loader. It is sent with the fill-failure tracking event and
     * reset before each cache load.
     */
    private String loadStatus;
    private String defaultLoadMessage;
    private final AdResponseCallback responseCallback;
    private final AdRequester adRequester;
    protected final AdListenerProxy listenerProxy;
    protected boolean reported;
    protected AdRequest adRequestConfig;
    protected ConfigCodeSeatDTO codeSeatConfig;
    protected Map<String, Object> extInfo;
    protected int codeSeatType;

    /**
     * The response handler and the listener proxy keep only weak references to this object. The
     * requester forwards its responses to the handler, so online results enter through
     * AdResponseHandler.
     */
    public BaseAd(int codeSeatType, String codeSeatId) {
        this.codeSeatType = codeSeatType;
        this.codeSeatId = codeSeatId;
        responseCallback = new AdResponseHandler(this);
        listenerProxy = new AdListenerProxy(this);
        adRequester = new AdRequester(this.codeSeatId);
        adRequester.setAdListener(responseCallback);
    }

    /**
     * Runs on a task posted by loadDefaultAd and marks the default source finished before any
     * early return, so takeAdToFill stops waiting for it. An empty result is delivered as an empty
     * success only when emptyFillAllowed is set. Otherwise the message is kept for tracking and an
     * error of type 3 is raised.
     */
    private void onDefaultAdLoaded(List<AdsDTO> ads, String message) {
        if (AdManager.isDebugMode()) {
            AdLogger.getInstance().debug("ssp", "loadDefaultAd == " + GsonUtil.toJson(ads));
        }
        defaultLoadStatus = 2;

        // A result, failure, timeout or destroy already happened, so this late default result is
        // dropped.
        if (isRequestInProgress()) {
            AdLogger.getInstance().debug("ssp", "loadDefaultAd -----> 当前请求已经有了填充结果");
            return;
        }

        if (ads == null || ads.isEmpty()) {
            if (emptyFillAllowed) {
                dispatchAds(new ArrayList<>(), 3);
                return;
            }
        } else {
            ArrayList<AdsDTO> dtoList = prepareAdList(ads);
            if (dtoList != null && !dtoList.isEmpty()) {
                dispatchAds(dtoList, 3);
                return;
            }
        }

        defaultLoadMessage = message;
        handleLoadError(TaErrorCode.ERROR_TAKE_AD_FAILED, 3);
    }

    /**
     * Also stops the cache timer so its callback cannot fire again after the flag is set.
     */
    private void markFillTimedOut() {
        loadTimer.stop();
        fillTimedOut = true;
    }

    /**
     * Works on a copy, so the caller's list is left unchanged, and drops null entries. For
     * example, three items with one null give two. Each remaining ad gets the current triggerId
     * and a fresh imp bean that keeps the ad's earlier requestId, or an empty string if it had no
     * bean.
     */
    private ArrayList<AdsDTO> prepareAdList(List<AdsDTO> fillList) {
        ArrayList<AdsDTO> dtoList = new ArrayList<>(fillList);
        Iterator<AdsDTO> iterator = dtoList.iterator();
        while (iterator.hasNext()) {
            AdsDTO itemAd = iterator.next();
            if (itemAd == null) {
                iterator.remove();
                continue;
            }
            itemAd.setTriggerId(triggerId);

            String itemRequestId = "";
            if (itemAd.getImpBeanRequest() != null) {
                itemRequestId = itemAd.getImpBeanRequest().requestId;
            }
            AdxImpBean itemImpBean = createImpBean();
            if (itemImpBean != null) {
                // Marks the impression as late when the overall timer already fired (state 7).
                itemImpBean.isTimeOut = loadState == 7 ? 1 : 0;
                itemImpBean.requestTs = System.currentTimeMillis();
                itemImpBean.isAutoPlayVideoAd = autoPlayVideo;
                itemImpBean.requestId = itemRequestId;
            }
            itemAd.setImpBeanRequest(itemImpBean);
        }
        return dtoList;
    }

    private void stopFillTimer() {
        fillTimer.stop();
    }

    /**
     * Stopping first means a second load restarts the timer rather than leaving an older schedule
     * running.
     */
    private void startFillTimer() {
        fillTimer.stop();
        fillTimer.setTimeOutCallback(fillTimeoutCallback);
        fillTimer.setScheduleTime(fillTimeoutMs);
        fillTimer.start();
    }

    /**
     * Comparison-mode arbiter, called after each source reports. It waits until cache and default
     * are both finished, and until either the online request finished or the cache timer fired. It
     * then fails on an empty adList, or delivers the best ads.
     */
    private void takeAdToFill() {
        AdLogger.getInstance().debug("BaseAd", "takeAdToFill status: isFillTimeOut is " + fillTimedOut + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus + ", onLineRequestStatus is " + onlineRequestStatus);
        if (isRequestInProgress() || cacheLoadStatus < 2 || defaultLoadStatus < 2) {
            return;
        }

        if (onlineRequestStatus == 1 && !fillTimedOut) {
            return;
        }

        // The cache timer fired but nothing was collected while the online request is still in
        // flight. The load keeps waiting for the online result or the overall timer.
        if (fillTimedOut && adList.isEmpty() && onlineRequestStatus == 1) {
            return;
        }

        if (adList.isEmpty()) {
            listenerProxy.onAdLoadFailed(TaErrorCode.ERROR_TAKE_AD_FAILED);
            return;
        }

        // Sorted by price, highest first, then deduplicated by creative id up to adCount. For
        // example, with adCount 2 and sorted ads A(id1), B(id1), C(id2), the fill is A and C.
        sortAdsByPrice(adList);
        Set<String> idList = new HashSet<>();
        List<AdsDTO> fillList = new ArrayList<>();
        // With adCount 0 or below, an empty list is passed to onAdLoaded.
        if (adCount > 0) {
            //填充+缓存广告去重
            for (AdsDTO itemAd : adList) {
                if (idList.contains(itemAd.getAdCreativeId())) {
                    continue;
                }
                idList.add(itemAd.getAdCreativeId());
                fillList.add(itemAd);
                if (fillList.size() >= adCount) {
                    break;
                }
            }
        }
        onAdLoaded(fillList);
    }

    protected abstract void bindAds(List<AdsDTO> fillList);

    protected void onNativeAdsLoaded(List<TaNativeInfo> list) {
    }

    /**
     * A negative time leaves the timer untouched. On expiry, cacheTimeoutCallback runs.
     */
    private void startCacheTimer(int time) {
        if (time < 0) {
            return;
        }

        loadTimer.stop();
        loadTimer.setTimeOutCallback(cacheTimeoutCallback);
        loadTimer.setScheduleTime(time);
        loadTimer.start();
    }

    /**
     * With no ad given, it falls back to the first bound ad. Only ads not flagged offline are
     * recorded in the offline cache's show records.
     */
    private void reportAdShown(AdsDTO currentAd) {
        if (currentAd == null) {
            List<AdsDTO> ads = getAds();
            if (ads == null || ads.isEmpty()) {
                return;
            }
            currentAd = ads.get(0);
        }

        if (currentAd != null && !currentAd.isOfflineAd()) {
            OfflineAdCache.getInstance().recordShown(currentAd);
        }
    }

    /**
     * Records the network state and config, then tracks the request. A missing config is either
     * replaced with a built one or fails the load. The show limit is checked next. Finally it
     * starts the online request with its timers, or goes straight to the cache and default path
     * when offline or when empty fill is allowed.
     */
    private void loadWithConfig(ConfigCodeSeatDTO config) {
        AdLogger.getInstance().debug("BaseAd", "current load -----> code seat id is :" + getCodeSeatId());

        if (!NetStateManager.checkNetworkState()) {
            triggerNetState = 1;
        } else {
            triggerNetState = 0;
        }
        codeSeatConfig = config;
        // With no config, offline ads are disabled and the constructor's code seat type is kept.
        offlineEnabled = (config == null) ? false : config.isOfflineAdEnable();
        codeSeatType = (config == null) ? codeSeatType : config.getCodeSeatType();
        AthenaTracker.trackAdRequest(offlineEnabled, codeSeatType, triggerId, codeSeatId, adCount, triggerNetState, gameName, gameScene, extInfo, 0);

        if (config == null) {
            //请求时代码位配置不存在
            AdLogger.getInstance().debug("ssp", "当前代码位不存在 ----->" + codeSeatId);
            // A config is built from local values only while the config cache is not yet
            // initialized or when empty fill is allowed. With an initialized cache, a missing code
            // seat fails the load.
            if (!ConfigCache.getInstance().isInitialized() || emptyFillAllowed) {
                AdLogger.getInstance().debug("ssp", "当前代码位不存在 -----> 构建默认云控发起广告请求");
                ConfigCodeSeatDTO codeSeatDTO = new ConfigCodeSeatDTO();
                codeSeatDTO.setCodeSeatId(codeSeatId);
                codeSeatDTO.setCodeSeatType(codeSeatType);
                codeSeatDTO.setOfflineAdEnable(offlineEnabled);
                if (fillTimeout >= 0) {
                    codeSeatDTO.setFillTimeoutDuration(fillTimeout);
                }
                config = CodeSeatFactory.INSTANCE.create(codeSeatDTO);
                codeSeatConfig = config;
            } else {
                if (listenerProxy != null) {
                    listenerProxy.onAdLoadFailed(TaErrorCode.ERROR_AD_UNIT_CONFIG_IS_EMPTY);
                }
                return;
            }
        }

        // codeSeatConfig is non-null here, because it was either passed in or built above.
        crossLevelComparison = codeSeatConfig.getCrosslevelComparison();
        AdLogger.getInstance().debug("ssp", "crosslevelComparison is " + crossLevelComparison);
        cacheAdCount = config.getLocalOfflineAdCacheCount();

        if (AdManager.isDebugMode()) {
            Context appContext = AppContextHolder.getContext();
            LogUtil.print(String.format(appContext.getString(StringResourceIds.ssp_log_msg1), config.isOfflineAdEnable(), config.getAdShowCountLimit(), config.getCurrentShowTimes(), config.getCarouselTime(), config.getCarouselCount()), LogUtil.LOG_TYPE_CONFIG);

            OfflineAdCache.getInstance().updateOfflineFlag(codeSeatId, triggerNetState == 1);
        }

        //代码位展示次数己经达到上限，则不再发起请求
        if (config.getAdShowCountLimit() > -1 && config.getCurrentShowTimes() >= config.getAdShowCountLimit()) {
            AdLogger.getInstance().debug("ssp", "当前代码位展示次数达到上限 ----- 已展示次数=" + config.getCurrentShowTimes() + "  展示上限=" + config.getAdShowCountLimit());
            if (listenerProxy != null) {
                listenerProxy.onAdLoadFailed(TaErrorCode.ERROR_AD_IMPRESSION_LIMIT);
            }
            return;
        }

        // The online path is taken only with a working network and empty fill not allowed.
        if (triggerNetState != 1 && !emptyFillAllowed) {
            if (adRequester.loadAd(createImpBean(), codeSeatConfig)) {
                onlineRequestStatus = 1;
                startFillTimer();
                // A positive duration arms the cache timer. A zero duration loads the cache at
                // once, and comparison mode always loads it in parallel. A negative duration
                // reaches the cache only after the online request fails.
                int time = config.getFillTimeoutDuration();
                AdLogger.getInstance().debug("BaseAd", "fillTimeoutDuration is " + time);
                if (time > 0) {
                    startCacheTimer(time);
                }
                if (time == 0 || crossLevelComparison) {
                    loadCacheAd();
                }
            } else {
                listenerProxy.onAdLoadFailed(TaErrorCode.ERROR_UNKNOWN);
            }
            return;
        }

        // Offline or empty-fill path: the overall timer still runs and the online source is marked
        // finished, so the cache and default sources decide the outcome.
        AdLogger.getInstance().debug("ssp", "judge load offline, isOfflineAdEnable " + config.isOfflineAdEnable());
        startFillTimer();
        onlineRequestStatus = 2;
        // When empty fill is allowed, loadCacheAd goes straight to loadDefaultAd. If that also
        // cannot start, for example because the SDK is not ready, the load fails with the network
        // error.
        if (loadCacheAd()) {
            return;
        }

        if (listenerProxy != null) {
            listenerProxy.onAdLoadFailed(TaErrorCode.ERROR_NETWORK_NOT_CONNECTED);
        }
    }

    /**
     * Returns true only when a default load was started. When the SDK is not ready, the source is
     * marked finished so takeAdToFill does not wait on it forever.
     */
    private boolean loadDefaultAd() {
        if (!AdManager.isSdkReady()) {
            defaultLoadStatus = 2;
            return false;
        }
        if (isRequestInProgress() || defaultLoadStatus > 0) {
            return false;
        }
        if (AdManager.isDebugMode()) {
            LogUtil.print(AppContextHolder.getContext().getString(StringResourceIds.ssp_log_msg13), LogUtil.LOG_TYPE_LOAD);
        }
        defaultLoadStatus = 1;
        AdLogger.getInstance().debug("BaseAd", "start to load default ad");
        DefaultDBManager.DefaultAdResultListener defaultListener = new DefaultDBManager.DefaultAdResultListener() {
            @Override
            public void onResult(List<AdsDTO> ads, String message) {
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        onDefaultAdLoaded(ads, message);
                    }
                });
            }
        };
        DefaultDBManager.INSTANCE.loadAds(codeSeatType, codeSeatId, adCount, defaultAdEnabled, triggerNetState, defaultListener);
        return true;
    }

    /**
     * Without comparison, the cache timer is no longer needed once the cache is being read. In
     * comparison mode it keeps running, because its expiry is what lets takeAdToFill stop waiting
     * for the online result.
     */
    private boolean loadCacheAd() {
        if (!crossLevelComparison) {
            loadTimer.stop();
        }

        // Returns false if the cache was already started or finished, or if a result was already
        // delivered. This keeps the cache from being read twice when both the timer and an online
        // failure reach here.
        if (isRequestInProgress() || cacheLoadStatus > 0) {
            return false;
        }

        boolean curNetOffline = triggerNetState == 1;
        // Here the cache is skipped and marked finished, and the load passes straight to the
        // default source.
        if (emptyFillAllowed || (curNetOffline && !offlineEnabled)) {
            //triggerNetState==0&&offlineAdEnable=true，走离线；
            //triggerNetState==1&&offlineAdEnable=false，不请求离线；
            //triggerNetState==1&&offlineAdEnable=true，走离线
            cacheLoadStatus = 2;
            return loadDefaultAd();
        }

        loadStatus = "";
        if (AdManager.isDebugMode()) {
            LogUtil.print(AppContextHolder.getContext().getString(StringResourceIds.ssp_log_msg10), LogUtil.LOG_TYPE_LOAD);
        }
        AdLogger.getInstance().debug("BaseAd", "start to load cache ad");
        cacheLoadStatus = 1;
        OfflineAdCache.getInstance().loadCacheAds(codeSeatId, adCount, curNetOffline, null, new OfflineAdCache.CacheAdCallback() {
            @Override
            public void onResult(List<AdsDTO> ads, String message) {
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        onCacheAdLoaded(ads, message);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Prints one line per filled ad, only in debug mode.
     */
    private void logFilledAds() {
        if (!AdManager.isDebugMode()) return;
        List<AdsDTO> fillList = getAds();
        if (fillList != null && fillList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("fill_success:").append("\n");
            for (AdsDTO fillItem : fillList) {
                builder.append("ad_trigger_status:").append(triggerNetState);
                builder.append("，is_offline_ad：").append(fillItem.isOfflineAd());
                builder.append("，adCreativeId：").append(fillItem.getAdCreativeId());
                builder.append(", source:").append(fillItem.getSource());
                builder.append("\n");
            }
            LogUtil.print(builder.toString(), LogUtil.LOG_TYPE_FILL);
        }
    }

    /**
     * Each comparison-mode result is added to the pool, and takeAdToFill then checks whether all
     * sources have reported.
     */
    private void appendAds(List<AdsDTO> ads) {
        adList.addAll(ads);
        takeAdToFill();
    }

    protected abstract List<AdsDTO> getAds();

    /**
     * The tracker is chosen by the first ad's source: source 4 uses the native fill event, and
     * anything else, including a null or empty list, uses the general fill result.
     */
    private void trackFill(List<AdsDTO> fillList, long loadCostTime, String message, int errorCode) {
        int adType = 0;
        if (fillList != null && fillList.size() > 0) {
            AdsDTO firstAd = fillList.get(0);
            if (firstAd != null) {
                adType = firstAd.getSource();
            }
        }
        if (adType == 4) {
            AthenaTracker.trackNativeFill(fillList, triggerId, codeSeatId, loadCostTime);
        } else {
            AthenaTracker.trackFillResult(fillList, triggerId, triggerNetState, message, errorCode, loadCostTime, codeSeatId, offlineEnabled, defaultLoadMessage);
        }
    }

    /**
     * Per-load source state only. loadState and the timers are not touched here.
     */
    private void resetState() {
        fillTimedOut = false;
        onlineRequestStatus = 0;
        cacheLoadStatus = 0;
        defaultLoadStatus = 0;
        adList.clear();
    }

    /**
     * Runs on a task posted by loadCacheAd. Without comparison, a non-empty cache result is
     * delivered and ends the load. With comparison, it is pooled and the default source is still
     * started. An empty result moves on to the default source, or to an error of type 2 if that
     * cannot start.
     */
    private void onCacheAdLoaded(List<AdsDTO> ads, String message) {
        if (AdManager.isDebugMode()) {
            AdLogger.getInstance().debug("ssp", "loadLocalCacheAd == " + GsonUtil.toJson(ads) + "，status == " + message);
        }
        cacheLoadStatus = 2;

        if (isRequestInProgress()) {
            AdLogger.getInstance().debug("ssp", "loadLocalCacheAd -----> 当前已经有了填充结果");
            return;
        }

        loadStatus = message;

        if (ads != null && !ads.isEmpty()) {
            ArrayList<AdsDTO> adsDTOs = prepareAdList(ads);
            if (adsDTOs != null && !adsDTOs.isEmpty()) {
                dispatchAds(adsDTOs, 2);

                if (!crossLevelComparison) {
                    return;
                }
            }

        }

        boolean requestDefaultAd = loadDefaultAd();
        if (requestDefaultAd) {
            return;
        }

        handleLoadError(TaErrorCode.ERROR_TAKE_AD_FAILED, 2);
    }

    /**
     * Snapshot of the current request fields. It is used for the online request and as each
     * delivered ad's impression data.
     */
    protected AdxImpBean createImpBean() {
        AdxImpBean bean = new AdxImpBean();
        bean.adt = codeSeatType;
        bean.pmid = codeSeatId;
        bean.mAdCount = adCount;
        bean.requestId = requestId;
        bean.requestType = requestType;
        bean.triggerId = triggerId;
        bean.gameName = gameName;
        bean.gameScene = gameScene;
        bean.extInfo = extInfo;
        bean.supportEw = supportEw;
        bean.requestTs = System.currentTimeMillis();
        bean.isAutoPlayVideoAd = autoPlayVideo;
        bean.offlineAdEnable = offlineEnabled;
        bean.cacheAdCount = cacheAdCount;
        bean.mTriggerNetState = triggerNetState;
        return bean;
    }

    public void setFillTimeout(int ms) {
        fillTimeout = ms;
    }

    /**
     * Fallback chain used without comparison mode. It acts only when no source is in flight, then
     * tries the cache, then the default source, and reports the error only when neither can start.
     * For example, if online fails with the cache finished and the default not started, the
     * default load is started.
     */
    public void onLoadFailed(TaErrorCode adError, int type) {
        if (isRequestInProgress()) {
            return;
        }

        if (type == 1) {
            onlineRequestStatus = 2;
        }

        AdLogger.getInstance().debug("BaseAd", "current status is :" + "onLineRequestStatus is " + onlineRequestStatus + ",cacheLoadStatus is " + cacheLoadStatus + " ,defaultLoadStatus is " + defaultLoadStatus);
        if (onlineRequestStatus != 1 && cacheLoadStatus != 1 && defaultLoadStatus != 1) {
            if (loadCacheAd()) {
                return;
            }

            if (loadDefaultAd()) {
                return;
            }

            //请求完成，填充失败
            listenerProxy.onAdLoadFailed(adError);
        }
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    //-----------------------
    // AdResponseCallback
    //-----------------------
    private static class AdResponseHandler implements AdResponseCallback {
        /**
         * A weak reference means the handler does not keep the ad object reachable. Once it is
         * collected, responses are dropped.
         */
        final WeakReference<BaseAd> ownerRef;

        AdResponseHandler(BaseAd owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onAdResponse(List<AdsDTO> list) {
            AdLogger.getInstance().debug("BaseAd", "onAdResponse");
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            // An empty online response is handled like an error: the cache is tried first, and
            // otherwise the load fails with a null-data error.
            if (list == null || list.isEmpty()) {
                AdLogger.getInstance().debug("ssp", "adList is empty");
                boolean sCacheAd = owner.loadCacheAd();
                if (sCacheAd) {
                    return;
                }
                owner.handleLoadError(TaErrorCode.ERROR_AD_DATA_IS_NULL, 1);
                return;
            }

            // After a timeout (7) or destroy (8), a non-empty response is ignored. An empty one is
            // still routed to the cache above.
            if (owner.loadState == 8 || owner.loadState == 7) {
                AdLogger.getInstance().debug("ssp", "Request time out");
                return;
            }

            List<AdsDTO> dispatchList = list;
            // 数据列表超过指定数量时，这里直接取指定的数量
            if (list.size() > owner.adCount) {
                try {
                    owner.onAdsReceived(list.subList(0, owner.adCount), 1);
                    return;
                } catch (Exception ignore) {
                }
            }
            owner.onAdsReceived(dispatchList, 1);
        }

        @Override
        public void onResponseError(List<AdsDTO> list, TaErrorCode adError, AdxImpBean bean) {
            AdLogger.getInstance().debug("BaseAd", "onResponseError" + " adError = " + adError);
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            owner.onlineRequestStatus = 2;
            if (bean != null) {
                // 更新Impbean的超时标识
                bean.isTimeOut = owner.loadState == 7 ? 1 : 0;
            }

            if (bean != null && bean.offlineAd) {
                return;
            }

            if (AdManager.isDebugMode()) {
                LogUtil.print(AppContextHolder.getContext().getString(StringResourceIds.ssp_log_msg5), LogUtil.LOG_TYPE_LOAD);
            }
            boolean sCacheAd = owner.loadCacheAd();
            if (sCacheAd) {
                return;
            }
            owner.handleLoadError(adError, 1);
        }
    }

    /**
     * Receives online results with type 1, already trimmed to adCount.
     */
    protected abstract void onAdsReceived(List<AdsDTO> list, int type);

    /**
     * 设置同时存在show事件的最大值
     *
     * @param pendingShowCount 最大show个数
     */
    protected void setPendingShowCount(int pendingShowCount) {
        // Zero is treated as 1. A negative value is stored as is, so the first show already sets
        // state 6.
        if (pendingShowCount == 0) {
            pendingShowCount = 1;
        }
        if (this.pendingShowCount != null) {
            this.pendingShowCount.set(pendingShowCount);
        }
    }

    public void setDefaultAdEnabled(boolean defaultAdEnabled) {
        this.defaultAdEnabled = defaultAdEnabled;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    //-----------------------
    // AdListenerProxy
    //-----------------------
    public static class AdListenerProxy extends AdListener {
        final WeakReference<BaseAd> ownerRef;

        AdListenerProxy(BaseAd owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onAdClicked() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            owner.onClicked();
            final AdListener listener = owner.adListener;
            if (listener != null) {
                AdLogger.getInstance().debug("ssp", "code seat id is " + owner.codeSeatId + ": onAdClicked");
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onAdClicked();
                    }
                });
            }
        }

        @Override
        public void onAdClosed() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            owner.onClosed();
            // The close event is tracked with the first bound ad, or with null when nothing is
            // bound.
            AdsDTO currentAd = null;
            if (owner.getAds() != null && owner.getAds().size() > 0) {
                currentAd = owner.getAds().get(0);
            }
            AthenaTracker.trackAdClosed(currentAd);
            final AdListener listener = owner.adListener;
            if (listener != null) {
                AdLogger.getInstance().debug("ssp", "code seat id is " + owner.codeSeatId + ": onAdClosed");
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onAdClosed();
                    }
                });
            }
        }

        @Override
        public void onBannerClosed(final TBannerView banner) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            owner.onClosed();
            AdsDTO currentAd = null;
            if (owner.getAds() != null && owner.getAds().size() > 0) {
                currentAd = owner.getAds().get(0);
            }
            AthenaTracker.trackAdClosed(currentAd);
            final AdListener listener = owner.adListener;
            if (listener != null) {
                AdLogger.getInstance().debug("ssp", "code seat id is " + owner.codeSeatId + ": banner onAdClosed");
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onBannerClosed(banner);
                    }
                });
            }
        }

        @Override
        public void onNativeClosed(final TaNativeInfo nativeInfo) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClosed();
            AdsDTO currentAd = null;
            if (owner.getAds() != null && owner.getAds().size() > 0) {
                currentAd = owner.getAds().get(0);
            }
            AthenaTracker.trackAdClosed(currentAd);
            final AdListener listener = owner.adListener;
            if (listener != null) {
                AdLogger.getInstance().debug("ssp", "code seat id is " + owner.codeSeatId + ": native onAdClosed");
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onNativeClosed(nativeInfo);
                    }
                });
            }
        }

        @Override
        public void onAdFilled() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            final AdListener listener = owner.adListener;
            // Measured from requestStartTime, which loadAd sets at the start of each load.
            long loadCostTime = System.currentTimeMillis() - owner.requestStartTime;
            owner.trackFill(owner.getAds(), loadCostTime, null, 0);

            AdLogger.getInstance().debug("BaseAd", "code seat id is " + owner.codeSeatId + ": fill success ,fill time is ------》" + loadCostTime);
            if (listener != null) {
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onAdFilled();
                    }
                });
            }
            owner.logFilledAds();
        }

        @Override
        public void onNativeAdFilled(final List<TaNativeInfo> nativeInfos) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            final AdListener listener = owner.adListener;
            long loadCostTime = System.currentTimeMillis() - owner.requestStartTime;
            owner.trackFill(owner.getAds(), loadCostTime, null, 0);

            AdLogger.getInstance().debug("BaseAd", "code seat id is " + owner.codeSeatId + ": fill success ,fill time is ------》" + loadCostTime);
            if (listener != null) {
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdFilled(nativeInfos);
                    }
                });
            }
            owner.logFilledAds();
        }

        @Override
        public void onAdShown() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.reportAdShown(null);
            owner.onShown();
            // The decrement happens before the state check, so with the default count of 1 the
            // first show forwards the event and sets state 6, and later shows are not forwarded.
            owner.pendingShowCount.decrementAndGet();
            final AdListener listener = owner.adListener;
            if (listener != null && owner.loadState != 6) {
                if (owner.pendingShowCount.get() <= 0) {
                    owner.loadState = 6;
                }
                LogFactory.Log().d("ssp", "onAdShow");
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onAdShown();
                    }
                });
            }
        }

        @Override
        public void onBiddingError(final TaErrorCode error) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            final AdListener listener = owner.adListener;
            if (listener != null) {
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onBiddingError(error);
                    }
                });
            }
        }

        /**
         * Stops both timers, runs the subclass hook and tracks the failure. It then sets a failed
         * state, which makes isRequestInProgress true so any later source result is dropped. With
         * bidding enabled, the caller receives onBidFailed instead of onAdLoadFailed.
         */
        @Override
        public void onAdLoadFailed(final TaErrorCode adError) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            owner.stopFillTimer();
            owner.loadTimer.stop();
            long loadCostTime = System.currentTimeMillis() - owner.requestStartTime;
            owner.onFillError(adError);
            owner.trackFill(null, loadCostTime, owner.loadStatus, adError == null ? -1 : adError.getErrorCode());
            final AdListener listener = owner.adListener;
            if (owner.biddingEnabled) {
                owner.loadState = 3;
            } else {
                owner.loadState = 5;
            }
            if (listener != null) {
                if (adError != null) {
                    AdLogger.getInstance().debug("BaseAd", "code seat id is " + owner.codeSeatId + ": fill error ,adErrorCode: =" + adError.getErrorCode() + "  adError：=" + adError.getErrorMessage());
                }
                Preconditions.post(owner.biddingEnabled ? new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onBidFailed(adError);
                    }
                } : new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onAdLoadFailed(adError);
                    }
                });
            }
            int adErrCode = adError == null ? 0 : adError.getErrorCode();
            // Error code 4011 also triggers a config fetch with argument 3.
            if (adErrCode == 4011) {
                AdLogger.getInstance().debug("ssp", "code seat id is " + owner.codeSeatId + ": fill error ,adErrorCode: =" + adErrCode + " ----> send cloud config request");
                ConfigManager.getInstance().fetchConfig(3);
            }
        }

        @Override
        public void onNativeAdClicked(final TaNativeInfo nativeInfo) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.onClicked();

            final AdListener listener = owner.adListener;
            if (listener != null) {
                AdLogger.getInstance().debug("ssp", "code seat id is " + owner.codeSeatId + ": onNativeAdClick");
                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdClicked(nativeInfo);
                    }
                });
            }
        }

        @Override
        public void onNativeAdShown(TaNativeInfo nativeInfo) {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            if (nativeInfo != null) {
                owner.reportAdShown(nativeInfo.getAdItem());
            }
            owner.onShown();
            owner.pendingShowCount.decrementAndGet();
            final AdListener listener = owner.adListener;
            if (listener != null && owner.loadState != 6) {
                if (owner.pendingShowCount.get() <= 0) {
                    owner.loadState = 6;
                }
                LogFactory.Log().d("ssp", "onNativeAdShow");

                Preconditions.post(new Preconditions.Task() {
                    @Override
                    public void onRun() {
                        listener.onNativeAdShown(nativeInfo);
                    }
                });
            }
        }

        /**
         * The overall timer expired. State 7 blocks later deliveries, the timeout is tracked with
         * code 4001, and the caller is told through onAdTimeOut, not through a load failure.
         */
        @Override
        public void onAdTimeOut() {
            BaseAd owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            owner.loadState = 7;
            owner.trackFill(null, System.currentTimeMillis() - owner.requestStartTime, null, 4001);
            owner.notifyTimeOut();
        }
    }

    /**
     * Overall fill timer expiry: the cache timer is stopped so it cannot start more work after the
     * timeout.
     */
    private final RunTimer.TimeOutCallback fillTimeoutCallback = new RunTimer.TimeOutCallback() {

        @Override
        public void isTimeOut() {
            loadTimer.stop();
            AdListenerProxy listenerProxy = BaseAd.this.listenerProxy;
            if (listenerProxy != null) {
                listenerProxy.onAdTimeOut();
            }
        }
    };

    /**
     * Cache timer expiry: the online result is no longer awaited. In comparison mode the pooled
     * ads are judged; otherwise the cache load is started.
     */
    private final RunTimer.TimeOutCallback cacheTimeoutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            AdLogger.getInstance().warn("BaseAd", "cloudLoadTimeOutCallback isTimeOut");
            markFillTimedOut();
            if (crossLevelComparison) {
                takeAdToFill();
            } else {
                loadCacheAd();
            }
        }
    };

    /**
     * True for states 2 through 8, meaning a result, failure, timeout, show or destroy already
     * happened. False for 0 (never loaded) and 1 (loading).
     */
    protected boolean isRequestInProgress() {
        int currentState = loadState;
        if (currentState == 7 ||
                currentState == 2 ||
                currentState == 3 ||
                currentState == 4 ||
                currentState == 5 ||
                currentState == 8 ||
                currentState == 6) {

            AdLogger.getInstance().debug("ssp", "The loadAd call have delivered,current status is: " + currentState);
            return true;
        }
        return false;
    }

    public AdRequest getAdRequestConfig() {
        return adRequestConfig;
    }

    /**
     * Ids are stored with the "hisa-" prefix removed. loadAd keeps them only when the raw id in
     * the request started with that prefix. For example, "hisa-abc" is kept as "abc", while "abc"
     * is replaced by a generated id at load time.
     */
    public void applyRequestConfig(AdRequest request) {
        if (request == null) {
            return;
        }
        this.adRequestConfig = request;
        String requestIdConfig = request.getRequestId();
        if (!TextUtils.isEmpty(requestIdConfig)) {
            requestId = requestIdConfig.replace("hisa-", "");
        }
        if (request.getFillTimeoutMs() > 0) {
            fillTimeoutMs = request.getFillTimeoutMs();
        }
        if (request.getRequestType() != -1) {
            requestType = request.getRequestType();
        }
        supportEw = request.isSupportEw();
        String trIdConfig = request.getTriggerId();
        if (!TextUtils.isEmpty(trIdConfig)) {
            setTriggerId(trIdConfig.replace("hisa-", ""));
        }
        if (request.getPrice() > 0) {
            onPriceResolvedFloor(request.getPrice());
        }

    }

    /**
     * A new load is refused while loading (1), after a bidding delivery (2) or after destroy (8),
     * and the refusal is tracked with code 4011 for state 1 and 4012 otherwise. Other states, such
     * as 4 or 5, allow a reload.
     */
    public void loadAd() {
        Preconditions.post(new Preconditions.Task() {
            @Override
            public void onRun() {
                if (loadState == 1 || loadState == 2 || loadState == 8) {
                    AdLogger.getInstance().debug("ssp_splash", "current object is loading or destroyed");
                    AthenaTracker.trackAdRequest(false, codeSeatType, triggerId, codeSeatId, adCount, triggerNetState, gameName, gameScene, extInfo, (loadState == 1) ? 4011 : 4012);
                    return;
                }

                requestStartTime = System.currentTimeMillis();
                loadState = 1;
                onLoadStart();
                if (adRequestConfig == null || adRequestConfig.getTriggerId() == null || !adRequestConfig.getTriggerId().startsWith("hisa-")) {
                    triggerId = DeviceIdProvider.generateTriggerId();
                }
                if (adRequestConfig == null || adRequestConfig.getRequestId() == null || !adRequestConfig.getRequestId().startsWith("hisa-")) {
                    requestId = DeviceUtil.getDeviceId();
                }
                loadAdInternal();
            }
        });
    }

    protected void onLoadStart() {
    }

    /**
     * When the config cache is not initialized, the code seat config is read on a background
     * thread and loadWithConfig runs back on a posted task. Both paths reach loadWithConfig
     * exactly once per call.
     */
    protected void loadAdInternal() {
        resetState();
        boolean isConfigInit = ConfigCache.getInstance().isInitialized();
        AdLogger.getInstance().debug("ssp", "loadAdInternal isConfigInit " + isConfigInit);
        if (isConfigInit) {
            loadWithConfig(ConfigCache.getInstance().getCodeSeatConfig(codeSeatId));
        } else {
            AppExecutors.instance.runBackground(new Runnable() {
                @Override
                public void run() {
                    final ConfigCodeSeatDTO cfg = ConfigCache.getInstance().getCodeSeatConfig(codeSeatId);
                    Preconditions.post(new Preconditions.Task() {
                        @Override
                        public void onRun() {
                            loadWithConfig(cfg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Type 1 (online) also marks the online source finished. In comparison mode the ads are
     * pooled; otherwise the first source to dispatch wins.
     */
    protected void dispatchAds(List<AdsDTO> adsDTOS, int type) {
        if (type == 1) {
            onlineRequestStatus = 2;
        }

        if (crossLevelComparison) {
            appendAds(adsDTOS);
        } else {
            onAdLoaded(adsDTOS);
        }
    }

    /**
     * Type 4 fails the load at once with state 5. Otherwise, comparison mode lets takeAdToFill
     * decide, and the other mode walks the fallback chain in onLoadFailed.
     */
    protected void handleLoadError(TaErrorCode adError, int type) {
        if (type == 4) {
            loadState = 5;
            listenerProxy.onAdLoadFailed(adError);
            return;
        }

        if (type == 1) {
            onlineRequestStatus = 2;
        }

        if (crossLevelComparison) {
            takeAdToFill();
            return;
        }

        onLoadFailed(adError, type);
    }

    protected void onFillError(TaErrorCode error) {
    }

    public boolean isDestroyed() {
        return loadState == 8;
    }

    /**
     * loadState is set before bindAds and the listener calls, so any re-entrant or later delivery
     * is rejected by isRequestInProgress. Code seat types 1 and 6 are converted to native infos;
     * other types get onAdFilled, and bidding gets onPriceResolved instead of either.
     */
    public void onAdLoaded(List<AdsDTO> list) {
        if (isRequestInProgress()) {
            return;
        }
        stopFillTimer();
        markFillTimedOut();
        if (biddingEnabled) {
            loadState = 2;
        } else {
            loadState = 4;
        }
        bindAds(list);
        if (biddingEnabled) {
            onPriceResolved(list);
        } else if (codeSeatType == 1 || codeSeatType == 6) {
            List<TaNativeInfo> infos = TaNativeInfoConverter.convert(list);
            onNativeAdsLoaded(infos);
            listenerProxy.onNativeAdFilled(infos);
        } else {
            listenerProxy.onAdFilled();
        }
        AdLogger.getInstance().debug("ssp", "code seat id is " + codeSeatId + ":onAdLoaded");
        ConfigManager.getInstance().fetchConfig(3);
    }

    protected void onClicked() {

    }

    protected void onClosed() {

    }

    protected void onShown() {

    }

    /**
     * Forwards the timeout to the caller's listener on a posted task, if a listener is set.
     */
    protected void notifyTimeOut() {
        final AdListener tempAdListener = adListener;
        if (tempAdListener != null) {
            AdLogger.getInstance().debug("ssp", "onTimeOut");
            Preconditions.post(new Preconditions.Task() {
                @Override
                public void onRun() {
                    tempAdListener.onAdTimeOut();
                }
            });
        }
    }

    /**
     * Reports the first ad's first price as the bid, with the trigger id as the bidding token and
     * USD as the currency. Nothing is sent when the list is empty or no listener is set.
     */
    protected void onPriceResolved(List<AdsDTO> adsList) {
        AdListener tempAdListener = adListener;
        if (adsList == null || adsList.isEmpty() || tempAdListener == null) {
            return;
        }
        AdsDTO adsDTO = adsList.get(0);
        loadState = 2;
        final BidInfo bidInfo = new BidInfo();
        bidInfo.setPrice(adsDTO.getFirstPrice());
        bidInfo.setCodeSeatId(codeSeatId);
        bidInfo.setAdCreativeId(adsDTO.getAdCreativeId());
        bidInfo.setBiddingToken(triggerId);
        bidInfo.setCurrency(Constants.CURRENCY.USD);
        Preconditions.post(new Preconditions.Task() {
            @Override
            public void onRun() {
                tempAdListener.onBidSuccess(bidInfo);
            }
        });
    }

    protected void onPriceResolvedFloor(double auctionPrice) {
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    /**
     * Ignored while a load is running or after destroy, so a load's bidding mode cannot change
     * midway.
     */
    public void setBiddingEnabled(boolean enabled) {
        if (loadState != 1 && loadState != 8) {
            biddingEnabled = enabled;
        }
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
        adRequester.setCodeSeatId(codeSeatId);
    }

    /**
     * Returns the proxy, not the listener given to setAdListener. Events sent to it go through
     * this object's bookkeeping first.
     */
    public AdListener getAdListener() {
        return listenerProxy;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    ///返回第一次填充得到广告是否为离线广告
    public int getFirstAdOfflineState() {
        if (getAds() != null && !getAds().isEmpty() && getAds().get(0) != null) {
            AdsDTO firstAd = getAds().get(0);
            return firstAd.isOfflineAd() ? 1 : 0;
        }
        return -1;
    }

    public void setGameInfo(String gameName, String gameScene, Map<String, Object> extInfo) {
        if (loadState != 1 && loadState != 8) {
            this.gameName = gameName;
            this.gameScene = gameScene;
            this.extInfo = extInfo;
        }
    }

    /**
     * loadState is changed last, so the check below still sees whether a load was running. A
     * destroy during loading is tracked with code 4010 unless a subclass already set reported.
     */
    protected void destroy() {
        adRequester.destroy();
        stopFillTimer();
        loadTimer.stop();
        resetState();
        adListener = null;
        LogUtil.clear();
        if (!reported && loadState == 1) {
            trackFill(null, System.currentTimeMillis() - requestStartTime, null, 4010);
        }
        loadState = 8;
    }

    /**
     * Sorts in descending price order. Prices of source 4 are multiplied by 100 before comparing.
     * For example, a source 4 ad at 0.05 compares as 5.0 and ranks above another ad at 3.0.
     */
    protected void sortAdsByPrice(List<AdsDTO> list) {
        if (list == null || list.size() == 0) return;
        Collections.sort(list, new Comparator<AdsDTO>() {
            @Override
            public int compare(AdsDTO o1, AdsDTO o2) {
                //归一化price
                double price1 = o1.getSource() == 4 ? o1.getFirstPrice() * 100.0 : o1.getFirstPrice();
                return Double.compare((o2.getSource() == 4) ? (o2.getFirstPrice() * 100.0) : o2.getFirstPrice(), price1);
            }
        });
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameScene() {
        return gameScene;
    }
}
