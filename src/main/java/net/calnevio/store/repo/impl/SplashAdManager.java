/*
 * Loads splash ads from two channels (1, logged as "Self", and 2, logged as "HS"), caches them,
 * answers callers waiting for one and enforces display limits whose counters persist between runs.
 * Callers register through waitForAd, and each load result flows through adInfoLoadResponse into
 * notifyObservers, which answers queued observers one at a time in deadline order through
 * DelayObserver. An activity tracker drives background preloading in tryLoadAd and showing an ad
 * on return in switchToForeground. Shared ad state is read and changed under rwLock, and loads and
 * callbacks are started after the lock is released.
 */
package net.calnevio.store.repo.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.Observer;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TSplashAd;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.context.AppContext;
import app.event.EventBuilder;
import app.json2.JsonParser;
import app.route.RouteRequest;
import app.storage.KvStores;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.ad.AdTrafficDist;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdLoadAdapter;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.ahacomponent.FirstLaunchTimer;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.bean.AdInfoResponse;
import net.calnevio.store.bean.SplashAdConfig;
import net.calnevio.store.bean.SplashAdShowRecord;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.statistics.ProcessSourceTracker;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.LifecycleUtils;
import net.calnevio.store.view.activity.SplashAdActivity;

/**
 * 启动广告数据管理类
 */
public class SplashAdManager {
    /**
     * Gates every debug log here and the mock config file read in syncAdConfig2.
     */
    public static final boolean DEBUG = AdLoader.DEBUG;

    private static final String TAG = "SplashAd_Manager";

    /**
     * The write lock guards the cached ads, loading flags, observer queues, config and show
     * counters; getAd is the only place that takes the read lock.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();

    /**
     * 命中策略计数器
     */
    private final AdTrafficDist trafficDist = new AdTrafficDist();

    /**
     * 已经展示、等待展示的广告
     */
    private final ArrayMap<Token, AdResult<?>> tokenAds = new ArrayMap<>();

    /**
     * 正在加载的广告渠道
     */
    private final SparseBooleanArray loadingChannels = new SparseBooleanArray(2);

    /**
     * 已经加载好、等待展示的广告
     */
    private final SparseArrayCompat<AdResult<?>> readyAds = new SparseArrayCompat<>(2);

    /**
     * 等待广告加载的观察者
     */
    private ArrayList<ObserverInfo> readyObservers;

    /**
     * 启动广告数据源
     */
    private Integer dataSource;
    /**
     * 启动广告配置
     */
    private SplashAdConfig config;
    /**
     * 延期加载任务
     */
    private Runnable pendingLoadTask;
    /**
     * 延期通知的观察者
     */
    private ArrayList<DelayObserver> delayObservers;
    /**
     * 今日展示时间
     */
    private long showDayTime;
    /**
     * 今日展示次数
     */
    private int todayShowCount;
    /**
     * 最后一次展示时间
     */
    private long lastShowTime;
    /**
     * 今日豁免次数
     */
    private int todayExemptCount;
    /**
     * 启动广告加载仓库
     */
    private volatile SplashAdRepository loader;
    /**
     * 是否在前台
     */
    private boolean inForeground;

    /**
     * Builds the background preload task scheduled by tryLoadAd. When it fires, it computes load
     * parameters under the write lock and starts the loads only after unlocking.
     */
    private Runnable createDelayedLoadTask(@Nullable EventBuilder eventBuilderTemplate) {
        return new Runnable() {
            @Override
            public void run() {
                writeLock.lock();
                // Cleared only if this is still the current task, since tryLoadAd or
                // switchToForeground may have replaced or cancelled it.
                if (pendingLoadTask == this) {
                    pendingLoadTask = null;
                }
                // checkLoadable is true, so a disabled or capped config starts nothing. The third
                // argument skips the waiting-observer check, so channels load even when nobody
                // waits.
                WillLoadParams[] willLoadParamsArray = buildWillLoadParams(config, true, true);
                writeLock.unlock();

                if (DEBUG) {
                    Log.d(TAG, "run() -> delay time is reach. start load ad");
                }
                loadAds(willLoadParamsArray, eventBuilderTemplate);
            }
        };
    }

    /**
     * Adapts onHsAdLoaded to the observer type the HS loader expects; its results reach
     * adInfoLoadResponse as channel 2.
     */
    private Observer<AdResult<AdHolder<TSplashAd, Void>>> newSplashLoadCallback() {
        return this::onHsAdLoaded;
    }

    /**
     * Adapts onSelfAdLoaded for the repository loader; its results reach adInfoLoadResponse as
     * channel 1.
     */
    private Observer<AdResult<AdInfoResponse>> newAdInfoLoadCallback() {
        return this::onSelfAdLoaded;
    }

    /**
     * Returns null when no ad may be shown now; otherwise returns a decision whose exempt flag
     * says the show is skipped and counted as an exemption. Checks run in this order: config
     * loaded, enable == 1, new-user protection, minimum interval since the last show, daily cap,
     * and forced exemption.
     */
    @Nullable
    private DisplayDecision checkDisplayable() {
        if (dataSource == null) {
            return null;
        }

        // dataSource 0 means a config sync has started but no config has been stored yet.
        if (dataSource == 0) {
            return null;
        }

        SplashAdConfig config = this.config;
        if (config == null) {
            return null;
        }

        if (config.enable != 1) {
            if (DEBUG) {
                Log.d(TAG, "displayableLocked()-> \u5e7f\u544a\u603b\u5f00\u5173\u672a\u5f00\u542f");
            }
            return null;
        }

        if (config.isProtect == 1 && FirstLaunchTimer.getInstance().isFirstLaunch()) {
            if (DEBUG) {
                Log.d(TAG, "displayableLocked()-> \u89e6\u53d1\u65b0\u7528\u6237\u4fdd\u62a4");
            }
            return null;
        }

        // Wall-clock time matches lastShowTime, which recordShow sets from
        // System.currentTimeMillis and which is persisted across restarts. Example: with
        // showInterval 60000 and a show 30000 ms ago, 30000 < 60000, so nothing is displayed.
        long curTime = System.currentTimeMillis();

        // 2次展示时间间隔小于showInterval，不符合要求
        if (curTime - lastShowTime < config.showInterval) {
            if (DEBUG) {
                Log.d(TAG, "displayableLocked()-> 2\u6b21\u5c55\u793a\u65f6\u95f4\u95f4\u9694\u5c0f\u4e8e" + config.showInterval);
            }
            return null;
        }

        // Stays null unless the cap check computed it, so checkForceExemption can reuse that
        // isToday result.
        Boolean equalsToday = null;
        // 今日展示次数不满足
        if (config.maxShowTimes != 0) {
            // A stored day that is not today counts as zero shows, so the cap resets at midnight
            // without touching the fields. maxShowTimes 0 skips the cap entirely.
            equalsToday = DateUtils.isToday(showDayTime);
            int todayShow = equalsToday ? todayShowCount : 0;
            if (todayShow >= config.maxShowTimes) {
                if (DEBUG) {
                    Log.d(TAG, "displayableLocked()-> \u4eca\u65e5\u5c55\u793a\u6b21\u6570\u5df2\u5927\u4e8e" + config.maxShowTimes);
                }
                return null;
            }
        }

        // An exemption makes displayable false. popReadyAd then records the exemption instead of
        // showing, and the ad stays cached.
        boolean exempt = checkForceExemption(equalsToday);
        boolean displayable = !exempt;

        return new DisplayDecision(displayable, exempt);
    }

    /**
     * 强制豁免展示检查
     *
     * @param equalsToday 是否今天(如果有调用 {@link DateUtils#isToday(long)} 返回, 提高性能)
     * @return 是否需要豁免展示
     */
    private boolean checkForceExemption(Boolean equalsToday) {
        // Only reached from checkDisplayable after config was checked non-null. Only forceStrategy
        // type 1 enables exemptions, and the first strategy.count display chances of each day are
        // exempted. Example: with count 2, todayExemptCount 0 or 1 hits, and at 2 ads are shown
        // again.
        SplashAdConfig.ForceStrategy strategyEntity = this.config.forceStrategy;
        if (strategyEntity == null) {
            return false;
        }

        int forceType = strategyEntity.type;
        if (forceType != 1) {
            return false;
        }

        boolean today;
        if (equalsToday == null) {
            today = DateUtils.isToday(showDayTime);
        } else {
            today = equalsToday;
        }

        int exemptionsCount = today ? todayExemptCount : 0;
        boolean hitExemption = exemptionsCount < strategyEntity.count;

        if (DEBUG && hitExemption) {
            Log.d(TAG, "exemptionsCheckLocked()-> \u4eca\u65e5\u8c41\u514d\u6b21\u6570 = " + exemptionsCount + " , \u9700\u8981\u8c41\u514d\u6b21\u6570 = " + strategyEntity.count);
        }

        return hitExemption;
    }

    /**
     * Lazily created through the holder class, so the manager and its lifecycle callbacks exist
     * only after the first call.
     */
    public static SplashAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SplashAdManager() {
        // Registered once for the process lifetime. The tracker feeds foreground state and
        // background timing into tryLoadAd and switchToForeground.
        ActivityTracker tracker = new ActivityTracker();
        AppContext.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    /**
     * Delay observers sort exactly like the ObserverInfo they wrap, by deadline.
     */
    private static Comparator<DelayObserver> delayObserverComparator() {
        return SplashAdManager::compareObserver;
    }

    /**
     * Returns null for an empty string or for any parse failure, so a corrupt stored record is
     * ignored instead of thrown.
     */
    @Nullable
    private static SplashAdShowRecord parseShowRecord(String jsonContent) {
        if (TextUtils.isEmpty(jsonContent)) {
            return null;
        }

        JsonParser parser = new JsonParser();
        SplashAdShowRecord record = null;
        try {
            record = parser.fromJson(jsonContent, SplashAdShowRecord.class);
        } catch (Exception ignore) {
        }

        return record;
    }

    /**
     * Any read or parse error yields null, which makes syncAdConfig2 fall through to the remote
     * config source.
     */
    @Nullable
    private static SplashAdConfig readConfigFile(File file) {
        SplashAdConfig config;
        try (FileReader reader = new FileReader(file)) {
            JsonParser parser = new JsonParser();
            config = parser.fromReader(reader, SplashAdConfig.class);
        } catch (Exception e) {
            config = null;
        }
        return config;
    }

    private static int compareObserver(DelayObserver left, DelayObserver right) {
        if (left == right) {
            return 0;
        }

        ObserverInfo leftInfo = left.observerInfo;
        ObserverInfo rightInfo = right.observerInfo;

        return compareObserverInfo(leftInfo, rightInfo);
    }

    /**
     * Observers with a timeout are ordered by absolute deadline, createTime plus timeout in
     * nanoseconds. Observers without a timeout go after all of them, in creation order. Example: A
     * created at 100 with timeout 50 and B created at 120 with timeout 20 have deadlines 150 and
     * 140, so B sorts first.
     */
    private static int compareObserverInfo(ObserverInfo left, ObserverInfo right) {
        if (left == right) {
            return 0;
        }

        Long l_timeout = left.timeoutMillis;
        Long r_timeout = right.timeoutMillis;

        if (l_timeout == null) {
            if (r_timeout == null) {
                return Long.compare(left.createTime, right.createTime);
            }
            return 1;
        }
        if (r_timeout == null) {
            return -1;
        }

        long ld = left.createTime + l_timeout;
        long rd = right.createTime + r_timeout;
        return Long.compare(ld, rd);
    }

    /**
     * Answers with no channel, the given reason and zero request and response times, so
     * elapsedTime is 0.
     */
    private static void notifyFailed(ObserverInfo info, Integer reasonCode) {
        AdResponse response = new AdResponse(null, reasonCode, 0L, 0L);
        info.callback.onChanged(response);
    }

    /**
     * Uses the same gates as checkDisplayable except the show interval and exemptions, and decides
     * whether loading is worthwhile. time is the stored day stamp and todayShow is the count for
     * that day.
     */
    private static boolean isLoadable(SplashAdConfig config, long time, int todayShow) {
        if (config == null) {
            return false;
        }

        if (config.enable != 1) {
            if (DEBUG) {
                Log.d(TAG, "isLoadable()-> \u5e7f\u544a\u603b\u5f00\u5173\u672a\u5f00\u542f");
            }
            return false;
        }

        if (config.isProtect == 1 && FirstLaunchTimer.getInstance().isFirstLaunch()) {
            if (DEBUG) {
                Log.d(TAG, "isLoadable()-> \u89e6\u53d1\u65b0\u7528\u6237\u4fdd\u62a4");
            }
            return false;
        }

        if (config.maxShowTimes != 0) {
            int showCount = DateUtils.isToday(time) ? todayShow : 0;
            if (showCount >= config.maxShowTimes) {
                if (DEBUG) {
                    Log.d(TAG, "isLoadable()-> \u4eca\u65e5\u5c55\u793a\u6b21\u6570\u5df2\u5927\u4e8e" + config.maxShowTimes);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Emits the "Hit" event only when channel 2 is involved, either as the preferred channel or as
     * the channel served. Example: preferred 1 and served 1 sends nothing; preferred 1 and served
     * 2 sends the event.
     */
    private static void reportHitStatistics(Integer expectedChannel, Integer readyAd) {
        boolean hs;
        if (readyAd == null) {
            hs = expectedChannel != null && expectedChannel == 2;
        } else {
            hs = readyAd == 2 ||
                    (expectedChannel != null && expectedChannel == 2);
        }
        if (hs) {
            EventClientProvider.getClient().newEvent()
                    .addFlag(1024L)
                    .setAction("Hit")
                    .putParam("ad_info", AdLoader.SPLASH_ID.placementId)
                    .putParam("ad_source", "hs")
                    .getHeaderElement().setType("AD").buildEvent();
        }
    }

    /**
     * Looks up an ad that popReadyAd handed out under this token and that adShowed has not yet
     * consumed; returns null otherwise.
     */
    @Nullable
    public AdResult<?> getAd(Token token) {
        readLock.lock();
        AdResult<?> ad = tokenAds.get(token);
        readLock.unlock();
        return ad;
    }

    /**
     * Double-checked locking on this; the volatile field makes the fully built repository visible
     * to other threads.
     */
    public SplashAdRepository getLoader() {
        // DCL
        SplashAdRepository singleton = loader;
        if (singleton == null) {
            synchronized (this) {
                singleton = loader;
                if (singleton == null) {
                    singleton = new SplashAdRepository(ThreadUtils.executor());
                    loader = singleton;
                }
            }
        }

        return singleton;
    }

    /**
     * Takes the cached ad of the given channel if display rules allow it. Returns null when none
     * is ready, display is blocked or the show is exempted.
     */
    public @Nullable Token showReadyAd(int adType) {
        writeLock.lock();
        int index = readyAds.indexOfKey(adType);
        ReadyAd readyAd = popReadyAd(index);
        writeLock.unlock();

        // popReadyAd never returns null. record is set only for an exemption and is persisted
        // here, after unlocking.
        SplashAdShowRecord showRecord = readyAd.record;
        if (showRecord != null) {
            saveShowRecord(showRecord);
        }

        return readyAd.token;
    }

    /**
     * 广告展示通知(在广告展示时调用)
     *
     * @param token {@link #showReadyAd(int)} 返回的Token
     */
    public void adShowed(Token token) {
        if (DEBUG) {
            Log.d(TAG, "adShowed()-> ");
        }

        // Removing the token means repeated calls with the same token count the show only once in
        // the daily counters.
        writeLock.lock();

        SplashAdShowRecord showRecord;
        AdResult<?> adResult = tokenAds.remove(token);
        if (adResult != null) {
            showRecord = recordShow();
        } else {
            showRecord = null;
        }

        // Feeds the show, and whether it came from channel 2, to the traffic counter that
        // peekCachedAd and buildWillLoadParams consult.
        trafficDist.onAdShowed(config.hiSavanaShowRate, token.adType == 2);

        writeLock.unlock();

        saveShowRecord(showRecord);

        // 展示上报
        if (adResult != null && adResult.channel == 1) {
            // Impressions are reported for channel 1 only, whose adInfo is the AdInfoResponse
            // stored via onSelfAdLoaded.
            getLoader().recordImpression((AdInfoResponse) adResult.adInfo);
        }
    }

    /**
     * 等待广告加载
     *
     * @param callback      回调
     * @param timeoutMillis 等待超时时间
     */
    public void waitForAd(Observer<AdResponse> callback, Long timeoutMillis, @Nullable EventBuilder eventBuilderTemplate) {
        // A null timeout waits with no deadline; zero is allowed and ends the wait as soon as the
        // observer is first served.
        if (timeoutMillis != null && timeoutMillis < 0) {
            throw new IllegalArgumentException("timeout must as positive number. cur = " + timeoutMillis);
        }

        AdResponse cachedAdResponse;
        boolean syncConfig;
        boolean observerAdded;
        WillLoadParams[] willLoadParamsArray;

        writeLock.lock();

        // 检查广告是否已就绪
        PeekedAd peekedAd = peekCachedAd();
        // A non-negative index means an ad is ready, so the caller is answered at once without
        // being queued.
        int index = peekedAd.channelIndex;

        Integer dataSource = this.dataSource;

        if (index >= 0) {
            // 有广告
            AdResult<?> adResult = readyAds.valueAt(index);

            cachedAdResponse = new AdResponse(adResult.channel, peekedAd.resolveReason(), adResult.startTime, adResult.endTime);

            syncConfig = true;
            observerAdded = false;
            willLoadParamsArray = null;
        } else {
            // 没有广告
            Integer reasonCode;
            // dataSource 0 counts as not loaded because a sync is already running. The observer is
            // only queued, and setSplashAdConfig later fails it or starts loads for it.
            boolean loaded = dataSource != null && dataSource != 0;

            if (loaded) {
                // 已加载过配置
                reasonCode = getLoadBlockReason();
                // A blocked load (reason 1 or 2) answers the caller immediately with that reason
                // instead of queuing it.
                observerAdded = reasonCode == null;

                if (observerAdded) {
                    syncConfig = true;
                    // checkLoadable is false because getLoadBlockReason just passed. The new
                    // observer is not queued yet, so tryPrepareLoad reads any earlier head
                    // observer's timeout.
                    willLoadParamsArray = buildWillLoadParams(this.config, false, true);
                } else {
                    syncConfig = true;
                    willLoadParamsArray = null;
                }
            } else {
                // 未加载过配置
                reasonCode = null;
                syncConfig = true;
                observerAdded = true;
                willLoadParamsArray = null;
            }

            cachedAdResponse = new AdResponse(null, reasonCode, 0L, 0L);
        }

        // Every branch above sets syncConfig true, so in effect a sync starts only when dataSource
        // was null. Setting 0 marks it started, so concurrent callers do not start a second one.
        if (dataSource != null) {
            syncConfig = false;
        }
        if (syncConfig) {
            this.dataSource = 0;
        }

        if (observerAdded) {
            addReadyObserver(callback, timeoutMillis);
        }

        writeLock.unlock();

        if (DEBUG) {
            Log.d(TAG, "addReadyObserver()" +
                    "-> syncConfig = " + syncConfig +
                    " , willLoadParamsArray = " + Arrays.toString(willLoadParamsArray) +
                    " , observerAdded = " + observerAdded +
                    " , observer = " + callback);
        }

        // The sync runs on the calling thread after unlocking, and through setSplashAdConfig it
        // may already fail or load for the observer just queued.
        if (syncConfig) {
            syncAdConfig2(eventBuilderTemplate);
        }

        // 缓存无广告、尝试加载广告
        loadAds(willLoadParamsArray, eventBuilderTemplate);

        // 已经存在广告 => 通知回调
        if (!observerAdded && callback != null) {
            // Immediate answer for a ready ad or a blocked load; the reason comes from
            // resolveReason or getLoadBlockReason.
            callback.onChanged(cachedAdResponse);
            // For a blocked load both arguments are null, so no hit is reported.
            reportHitStatistics(peekedAd.channelType, cachedAdResponse.channel);
        }
    }

    // ====

    private PeekedAd peekCachedAd() {
        // Every caller holds the write lock. Picks the preferred channel from the traffic counter;
        // if that channel has no ad, falls back to the ready ad at index 0, which is the other
        // channel. The ad is not removed here.
        SparseArrayCompat<AdResult<?>> readyAds = this.readyAds;
        int readyAdsSize = readyAds.size();

        if (readyAdsSize <= 0) {
            return new PeekedAd();
        }

        int trafficChannel = trafficDist.nextChannel(this.config.hiSavanaShowRate);
        int index = readyAds.indexOfKey(trafficChannel);
        int fallbackChannel;
        Integer reasonCode;

        if (index < 0) {
            // 命中渠道未就绪，取第一个已就绪的广告兜底
            int rawIndex = 0;
            fallbackChannel = readyAds.keyAt(rawIndex);
            if (DEBUG) {
                Log.d(TAG, "getLoadedAd()" +
                        "-> \u547d\u4e2d" + channelName(trafficChannel) + " , \u4f46\u5e7f\u544a\u672a\u51c6\u5907\u597d\uff0c\u515c\u5e95" + channelName(fallbackChannel));
            }

            // Example: preferred 2 with only channel 1 ready gives reason 5. Preferred 1 with only
            // channel 2 ready leaves it null, and resolveReason decides later.
            reasonCode = trafficChannel == 2 && fallbackChannel == 1 ? Integer.valueOf(5) : null;

            index = rawIndex;
        } else {
            fallbackChannel = trafficChannel;
            reasonCode = null;
        }

        return new PeekedAd(index, trafficChannel, fallbackChannel, reasonCode);
    }

    /**
     * Maps channel numbers to log labels; any other value throws. It is called only inside debug
     * logging.
     */
    private static String channelName(int channel) {
        switch (channel) {
            case 2:
                return "HS";
            case 1:
                return "Self";
            default:
                throw new IllegalArgumentException("channel = " + channel);
        }
    }

    /**
     * Set by ActivityTracker on first start and last stop. tryPrepareLoad uses it to skip loads
     * nobody waits for while the app is visible.
     */
    private boolean isInForeground() {
        return inForeground;
    }

    private void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    /**
     * 构造加载参数
     */
    @Nullable
    private WillLoadParams[] buildWillLoadParams(SplashAdConfig config,
                                                 boolean checkLoadable,
                                                 boolean waitForLoading) {
        // Returns the channels to load or null. When the traffic counter reports self-only, only
        // channel 1 is tried; otherwise channel 1 then channel 2. tryPrepareLoad already marks
        // each returned channel as loading, so every entry must go to loadAds, or it stays marked
        // until a result arrives.
        if (config == null) {
            return null;
        }

        // 根据配置、判断命中渠道策略
        boolean trafficSelf = trafficDist.isSelfOnly(config.hiSavanaShowRate);
        WillLoadParams selfParams, hsParams;
        WillLoadParams[] willLoadParamsArray;

        selfParams = tryPrepareLoad(1, checkLoadable, waitForLoading);
        if (trafficSelf) {
            willLoadParamsArray = (selfParams != null) ? new WillLoadParams[]{selfParams} : null;
        } else {
            hsParams = tryPrepareLoad(2, checkLoadable, waitForLoading);
            if (selfParams == null) {
                willLoadParamsArray = (hsParams != null) ? new WillLoadParams[]{hsParams} : null;
            } else {
                willLoadParamsArray = (hsParams == null) ?
                        new WillLoadParams[]{selfParams} :
                        new WillLoadParams[]{selfParams, hsParams};
            }
        }

        return willLoadParamsArray;
    }

    /**
     * True if any flag is true. Finished channels are set to false rather than removed, so size
     * alone proves nothing.
     */
    private boolean hasLoadingChannel() {
        SparseBooleanArray loadingChannels = this.loadingChannels;
        int count = loadingChannels.size();

        boolean hasLoading = false;
        for (int i = 0; i < count; i++) {
            boolean loaded = loadingChannels.valueAt(i);
            if (loaded) {
                hasLoading = true;
                break;
            }
        }

        return hasLoading;
    }

    private boolean hasReadyObserver() {
        ArrayList<ObserverInfo> readyObservers = this.readyObservers;
        return readyObservers != null && readyObservers.size() > 0;
    }

    /**
     * Returns the head of the deadline-sorted queue, the observer with the earliest deadline, or
     * null.
     */
    private @Nullable ObserverInfo peekReadyObserver() {
        ObserverInfo info;
        int observerCount = this.readyObservers == null ? 0 : this.readyObservers.size();
        if (observerCount > 0) {
            info = this.readyObservers.get(0);
        } else {
            info = null;
        }
        return info;
    }

    /**
     * Hands the list to the caller and clears the field, so it can be iterated after unlocking;
     * may return null.
     */
    private List<ObserverInfo> takeReadyObservers() {
        List<ObserverInfo> readyObservers = this.readyObservers;
        this.readyObservers = null;
        return readyObservers;
    }

    /**
     * Same handover for delayed observers, used when they are all forced to answer.
     */
    private List<DelayObserver> takeDelayObservers() {
        List<DelayObserver> delayObservers = this.delayObservers;
        this.delayObservers = null;
        return delayObservers;
    }

    /**
     * Elements are never null, because addReadyObserver only adds new ObserverInfo objects, so
     * this removes at most one head observer.
     */
    private ObserverInfo pollReadyObserver() {
        ObserverInfo observerInfo = null;
        while (hasReadyObserver() && observerInfo == null) {
            observerInfo = readyObservers.remove(0);
        }
        return observerInfo;
    }

    /**
     * 尝试加载广告
     *
     * @param channel             渠道
     * @param checkLoadable       是否检查广告可加载
     * @param ignoreObserverCheck 是否忽略广告观察者检查
     * @return null / 加载参数
     */
    @Nullable
    private WillLoadParams tryPrepareLoad(int channel, boolean checkLoadable, boolean ignoreObserverCheck) {
        // 正在加载中
        SparseBooleanArray loadingEntries = loadingChannels;
        // A channel already loading or holding a ready ad is not requested again, which keeps at
        // most one load in flight per channel.
        if (loadingEntries.get(channel, false)) {
            return null;
        }

        // 已加载好
        SparseArrayCompat<AdResult<?>> readyMap = readyAds;
        if (readyMap.get(channel) != null) {
            return null;
        }

        // 不满足加载条件
        if (checkLoadable) {
            Integer reasonCode = getLoadBlockReason();
            if (reasonCode != null) {
                return null;
            }
        }

        // 获取等待广告加载的观察者
        ObserverInfo observerInfo = peekReadyObserver();
        // The timeout comes from the earliest-deadline waiting observer, if any, and is in
        // nanoseconds because ObserverInfo converts it.
        Long timeout = toReasonKeyOf(observerInfo);
        // Without the bypass, a foreground app with no waiting observer skips the load; in the
        // background it preloads for the next return.
        if (!ignoreObserverCheck) {
            if (observerInfo == null && isInForeground()) {
                return null;
            }
        }

        // Set here under the caller's write lock, and cleared in adInfoLoadResponse when the
        // result arrives, on success or failure.
        loadingEntries.put(channel, true);

        WillLoadParams willLoadParams = new WillLoadParams(channel, timeout);
        return willLoadParams;
    }

    /**
     * Returns the observer's stored timeout, in nanoseconds, or null for no observer or no
     * timeout.
     */
    private @Nullable Long toReasonKeyOf(ObserverInfo info) {
        return info == null ? null : info.timeoutMillis;
    }

    /**
     * Channel 2 goes to the SDK splash loader with event reporting, and channel 1 goes to the
     * repository; any other value throws.
     */
    private void loadAd(WillLoadParams willLoadParams, @Nullable EventBuilder eventBuilderTemplate) {
        if (DEBUG) {
            Log.d(TAG, "loadAd()-> willLoadParams = " + willLoadParams);
        }

        int channel = willLoadParams.channel;
        if (channel == 2) {
            loadHsAd(newSplashLoadCallback(), eventBuilderTemplate);
        } else if (channel == 1) {
            loadSelfAd(newAdInfoLoadCallback(), willLoadParams.timeoutNanos);
        } else {
            throw new IllegalArgumentException(willLoadParams.toString());
        }
    }

    private void loadAds(WillLoadParams[] willLoadParamsArray, @Nullable EventBuilder eventBuilderTemplate) {
        // A null or empty array is a normal case and means nothing needs loading.
        if (willLoadParamsArray == null || willLoadParamsArray.length == 0) {
            return;
        }

        for (final WillLoadParams willLoadParams : willLoadParamsArray) {
            if (willLoadParams == null) {
                continue;
            }

            loadAd(willLoadParams, eventBuilderTemplate);
        }
    }

    private static void loadHsAd(Observer<AdResult<AdHolder<TSplashAd, Void>>> observer,
                                 @Nullable EventBuilder eventBuilderTemplate) {
        // elapsedRealtime is used so AdResult times share a clock with AdResponse requestTime and
        // responseTime.
        long start = SystemClock.elapsedRealtime();

        AdLoadAdapter<TSplashAd, Void> listener = new AdLoadAdapter<TSplashAd, Void>() {
            @Override
            protected void reportLoadSuccess(AdHolder<TSplashAd, Void> holder,
                                         long requestNanoTime,
                                         List<TAdNativeInfo> nativeInfos,
                                         EventBuilder eventBuilder) {
                long end = SystemClock.elapsedRealtime();
                // The manager's observer is notified before the adapter's own success reporting
                // runs.
                AdResult<AdHolder<TSplashAd, Void>> result = new AdResult<>(start, end, 2, holder);
                observer.onChanged(result);
                super.reportLoadSuccess(holder, requestNanoTime, nativeInfos, eventBuilder);
            }

            @Override
            protected void reportLoadFail(AdHolder<TSplashAd, Void> holder,
                                      long requestNanoTime,
                                      TAdErrorCode errorCode,
                                      EventBuilder eventBuilder) {
                long end = SystemClock.elapsedRealtime();
                // A failed load reports null, which adInfoLoadResponse treats as no ad.
                observer.onChanged(null);
                super.reportLoadFail(holder, requestNanoTime, errorCode, eventBuilder);
                // The failure result event is sent only when a template was supplied, with load
                // time end minus start in milliseconds.
                if (eventBuilderTemplate != null) {
                    H5AdRepo.reportResult(holder, AdLoader.SPLASH_ID, eventBuilderTemplate.copyForClient(), end - start);
                }
            }
        };

        AdLoader.getInstance().loadSplashAd(listener);
        // The request-start event follows the loadSplashAd call and needs a template.
        if (eventBuilderTemplate != null) {
            H5AdRepo.reportRequestStart(eventBuilderTemplate.copyForClient(), AdLoader.SPLASH_ID);
        }
    }

    private void loadSelfAd(Observer<AdResult<AdInfoResponse>> observer, @Nullable Long timeoutNanos) {
        // timeoutNanos is used only as a flag: when the head observer had a timeout, refresh is
        // true.
        SplashAdRepository loader = getLoader();
        boolean refresh = timeoutNanos != null;
        loader.getAd(observer, refresh);
    }

    /**
     * 检查广告是否允许加载
     *
     * @return null 表示允许, 否则为不允许的原因
     */
    private Integer getLoadBlockReason() {
        // Reason 1 means no config yet, either never synced or sync running. Reason 2 means the
        // config forbids loading, and null allows it. Every caller holds the write lock.
        if (dataSource == null) {
            // 从未加载过数据
            return 1;
        }
        if (dataSource == 0) {
            return 1;
        }

        return isLoadable(config, showDayTime, todayShowCount) ? null : Integer.valueOf(2);
    }

    private DelayObserver createDelayObserver(@Nullable ObserverInfo observer,
                                              boolean hasNext,
                                              long time,
                                              boolean hasLoading,
                                              Integer reasonCode) {

        // Decides whether the head observer waits or is answered now. It waits only if it has a
        // timeout, time remains and some channel is still loading. Example: created at 0 ns with a
        // 3000 ms timeout, at 1,000,000,000 ns with a load running, delayTime is 2000 ms.
        if (observer == null) {
            return null;
        }

        Long delayTime;
        if (observer.timeoutMillis != null) {
            long endTime = observer.createTime + observer.timeoutMillis;
            long delayNanotime = endTime - time;
            long millis = delayNanotime / 1000000L;

            if (millis > 0 && hasLoading) {
                delayTime = millis;
            } else {
                delayTime = null;
            }
        } else {
            delayTime = null;
        }

        PeekedAd peekedAd = null;

        // With no ad ready, the peek keeps index -1, drops both channels and takes the load
        // reason, such as 4 for a failed HS load.
        if (delayTime == null) {
            peekedAd = peekCachedAd();
            if (peekedAd.channelIndex < 0) {
                peekedAd = new PeekedAd(peekedAd.channelIndex, null, null, reasonCode);
            }
        }

        return new DelayObserver(observer, delayTime, peekedAd, hasNext);
    }

    /**
     * A delayed observer re-peeks the cache now, since ads may have arrived while it waited. An
     * immediate one reuses the earlier peek and reads only the fallback channel's timing. The ad
     * stays cached; only popReadyAd removes it.
     */
    private void notifyCallback(ObserverInfo observerInfo, boolean delay, @Nullable PeekedAd peekedAdHint) {
        AdResponse response;
        PeekedAd peekedAd;

        if (delay) {
            writeLock.lock();

            peekedAd = peekCachedAd();
            int index = peekedAd.channelIndex;
            if (index < 0) {
                response = new AdResponse(null, peekedAd.resolveReason(), 0L, 0L);
            } else {
                int trafficChannel = readyAds.keyAt(index);
                AdResult<?> adResult = readyAds.valueAt(index);
                if (adResult == null) {
                    response = new AdResponse(trafficChannel, peekedAd.resolveReason(), 0L, 0L);
                } else {
                    response = new AdResponse(trafficChannel, peekedAd.resolveReason(), adResult.startTime, adResult.endTime);
                }
            }

            writeLock.unlock();
        } else {
            if (peekedAdHint == null) {
                // Without a hint the response carries no channel and no reason.
                response = new AdResponse(null, null, 0L, 0L);
                peekedAd = peekedAdHint;
            } else {
                AdResult<?> result;

                writeLock.lock();
                if (peekedAdHint.fallbackChannel != null &&
                        (result = readyAds.get(peekedAdHint.fallbackChannel)) != null) {
                    response = new AdResponse(peekedAdHint.fallbackChannel, peekedAdHint.resolveReason(),
                            result.startTime, result.endTime);
                } else {
                    response = new AdResponse(peekedAdHint.fallbackChannel, peekedAdHint.resolveReason(), 0L, 0L);
                }
                writeLock.unlock();

                peekedAd = peekedAdHint;
            }
        }

        if (DEBUG) {
            Log.d(TAG, "notifyCallback()" +
                    "-> adChannel = " + response.channel +
                    " , cost = " + (System.nanoTime() - observerInfo.createTime) / 1000000L
            );
        }

        // Called after the lock is released, so the callback may call back into this manager.
        observerInfo.callback.onChanged(response);
        // Empty peeks have null channels, so no hit event is sent for them.
        if (peekedAd != null) {
            reportHitStatistics(peekedAd.channelType, peekedAd.fallbackChannel);
        }
    }

    /**
     * Caller holds the write lock. Blocked display or a negative index gives an empty result. An
     * exemption records it and keeps the ad cached. Otherwise the ad moves from readyAds to
     * tokenAds under a new token, and adShowed counts the show later.
     */
    private ReadyAd popReadyAd(int index) {
        SplashAdShowRecord record;
        DisplayDecision displayDecision = checkDisplayable();

        Token token;
        Integer channel;

        if (displayDecision == null || index < 0) {
            token = null;
            channel = null;
            record = null;
        } else if (displayDecision.exempt) {
            if (DEBUG) {
                Log.d(TAG, "addReadyObserver()-> \u5e7f\u544a\u8c41\u514d1\u6b21");
            }

            channel = null;
            token = null;
            record = recordExemption();
        } else {
            AdResult<?> adResult = readyAds.valueAt(index);
            readyAds.removeAt(index);

            long time = SystemClock.elapsedRealtime();
            // Token time is elapsedRealtime; together with the channel it is the key into
            // tokenAds.
            token = new Token(time, adResult.channel);

            tokenAds.put(token, adResult);

            channel = adResult.channel;
            record = null;
        }

        return new ReadyAd(token, record, channel);
    }

    /**
     * Serves one waiting observer per call: it takes the head observer, lets it wait or answers
     * it, and releases every delayed observer early once nothing is loading. A DelayObserver with
     * hasNext calls back here after running, so the queue drains one observer at a time.
     */
    private void notifyObservers(@Nullable Integer reasonCode) {
        writeLock.lock();

        // 可能到期的观察者
        long now = System.nanoTime();
        ObserverInfo observerInfo = pollReadyObserver();
        boolean hasObserver = hasReadyObserver();
        boolean hasLoading = hasLoadingChannel();

        DelayObserver delayObserver = createDelayObserver(observerInfo, hasObserver, now, hasLoading, reasonCode);

        if (delayObserver != null && delayObserver.delayTime != null) {
            addDelayObserver(delayObserver);
        }

        // Once no load is running there is nothing left to wait for, so every delayed observer is
        // forced to answer now.
        List<DelayObserver> readyDelayObservers = !hasLoading ? takeDelayObservers() : null;

        writeLock.unlock();

        int readyDelayObserverCount = readyDelayObservers == null ? 0 : readyDelayObservers.size();
        if (readyDelayObserverCount > 0) {
            for (final DelayObserver observer : readyDelayObservers) {
                observer.execute(true);
            }
        }

        if (delayObserver != null) {
            // Runs after the forced ones. Without delayTime it is posted at once; otherwise it is
            // posted after delayTime ms.
            delayObserver.execute(false);
        }
    }

    private void onSelfAdLoaded(AdResult<AdInfoResponse> result) {
        adInfoLoadResponse(1, result);
    }

    private void onHsAdLoaded(AdResult<AdHolder<TSplashAd, Void>> result) {
        adInfoLoadResponse(2, result);
    }

    private void adInfoLoadResponse(int adType, @Nullable AdResult<?> result) {
        Object adInfo = result == null ? null : result.adInfo;
        if (DEBUG) {
            Log.d(TAG, "adInfoLoadResponse()-> adInfo = " + adInfo);
        }

        Integer reasonCode;
        // Reason 4 marks a failed channel-2 load; a failed channel-1 load carries no reason.
        reasonCode = adType == 2 && adInfo == null ? Integer.valueOf(4) : null;

        writeLock.lock();

        // Cleared on success and failure alike, so hasLoadingChannel and tryPrepareLoad see the
        // channel as free again.
        loadingChannels.put(adType, false);
        if (adInfo != null) {
            // Only a result with adInfo is cached; while it stays cached, tryPrepareLoad refuses
            // to load that channel again.
            readyAds.put(adType, result);
        }

        writeLock.unlock();

        notifyObservers(reasonCode);
    }

    /**
     * A record from today adds its show count to the in-memory count and takes its exemption
     * count. An older record starts a new day with zero counts but keeps lastShowTime, so the show
     * interval still applies across midnight.
     */
    private void applyShowRecord(SplashAdShowRecord record) {
        long time = record.time;
        if (DateUtils.isToday(time)) {
            writeLock.lock();

            showDayTime = time;
            todayShowCount += record.showedCount;
            lastShowTime = record.lastShowTime;
            todayExemptCount = record.exemptionsCount;

            writeLock.unlock();
        } else {
            writeLock.lock();

            showDayTime = System.currentTimeMillis();
            todayShowCount = 0;
            lastShowTime = record.lastShowTime;
            todayExemptCount = 0;

            writeLock.unlock();
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Started activities; it reaches 0 when the last one stops.
         */
        private int startedCount;
        /**
         * Created and not yet destroyed activities; used to tell an exit from a stop while others
         * remain.
         */
        private int createdCount;
        /**
         * Identity hash of the resumed SplashAdActivity, or null. While set, start and stop
         * neither load nor show an ad.
         */
        private Integer adActivityId;
        /**
         * elapsedRealtime when the app went to the background; it is consumed by the next first
         * start.
         */
        private Long pendingShowTime;

        // == Activity Lifecycle ==

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ++createdCount;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            --createdCount;

            Integer adActivityId = this.adActivityId;
            if (adActivityId != null) {
                // Only the same activity instance clears the marker.
                if (adActivityId == System.identityHashCode(activity)) {
                    if (DEBUG) {
                        Log.d(TAG, "onActivityDestroyed()-> clear ad activity");
                    }
                    this.adActivityId = null;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof SplashAdActivity) {
                adActivityId = System.identityHashCode(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the change from 0 to 1 started activities counts as coming back to the
            // foreground.
            boolean firstActivityStart = ++startedCount == 1;

            if (firstActivityStart) {
                // 返回到前台
                SplashAdManager.this.setInForeground(true);
                // When the ad activity is tracked or an excluded activity starts, no ad is shown;
                // the else branch only logs.
                if (canLoadOnStart(activity)) {
                    SplashAdManager.this.switchToForeground(activity, pendingShowTime, SystemClock.elapsedRealtime());
                } else if (adActivityId != null) {
                    if (DEBUG) {
                        Log.d(TAG, "onActivityResumed()-> pull ad activity top front");
                    }
                }
                // Cleared on every return, so the next switchToForeground gets a fresh background
                // time.
                pendingShowTime = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean lastActivityStop = --startedCount == 0;

            if (lastActivityStop) {
                // Stopping the last activity is not always background; if the process is still
                // reported foreground, no background time is recorded.
                boolean foreground = ProcessSourceTracker.isAppInForeground(activity);
                if (DEBUG) {
                    Log.d(TAG, "onActivityStopped()-> onForeground = " + foreground);
                }

                SplashAdManager.this.setInForeground(foreground);

                if (foreground) {
                    pendingShowTime = null;
                } else {
                    pendingShowTime = SystemClock.elapsedRealtime();
                }

                // Skips the preload when the last activity is finishing and no other activity
                // exists. The finishing one is still counted, so > 1 means another remains.
                if (canLoadOnStart(activity) && (
                        !activity.isFinishing() || createdCount > 1)) {

                    EventBuilder eventBuilder = EventClientProvider.getClient().newEvent()
                            .attachTo(activity);
                    SplashAdManager.this.tryLoadAd(eventBuilder);
                }
            }
        }

        // == End ==

        private boolean canLoadOnStart(Activity activity) {
            // 部分页面排除在外.
            return adActivityId == null && !LifecycleUtils.isExcludedActivity(activity);
        }
    }

    private void tryLoadAd(@Nullable EventBuilder eventBuilderTemplate) {
        boolean debug = DEBUG;
        if (debug) {
            Log.d(TAG, "tryLoadAd()-> ");
        }

        WillLoadParams[] willLoadParamsArray = null;

        writeLock.lock();

        // Any earlier pending task is cancelled first, so at most one delayed preload is
        // scheduled.
        Runnable pendingLoadTask = this.pendingLoadTask;
        this.pendingLoadTask = null;

        if (pendingLoadTask != null) {
            ThreadUtils.removeCallbacks(pendingLoadTask);
        }

        Long switchInterval = this.config == null ? null : this.config.switchInterval;
        Long delayMillis;
        if (switchInterval == null) {
            delayMillis = null;
        } else {
            // Delay is switchInterval minus 30000 ms. Example: 120000 loads 90000 ms later, and
            // 20000 gives -10000, which loads now. With no config or no switchInterval nothing
            // loads.
            delayMillis = switchInterval - 30 * 1000L;
        }

        if (delayMillis != null) {
            if (delayMillis > 0) {
                if (debug) {
                    Log.d(TAG, "tryLoadAd() -> delay " + delayMillis + " load ad");
                }

                Runnable newPendingLoadingTask = createDelayedLoadTask(eventBuilderTemplate);

                this.pendingLoadTask = newPendingLoadingTask;
                ThreadUtils.postDelayed(newPendingLoadingTask, delayMillis);
            } else {
                if (debug) {
                    Log.d(TAG, "tryLoadAd() -> direct load ad");
                }
                // Checks load rules and skips the waiting-observer check.
                willLoadParamsArray = buildWillLoadParams(config, true, true);
            }
        }

        writeLock.unlock();

        loadAds(willLoadParamsArray, eventBuilderTemplate);
    }

    /**
     * 启动切到前台
     */
    private void switchToForeground(Activity activity, @Nullable Long lastPendingShowTime, long now) {
        // Shows a cached ad on return if the app was away longer than switchInterval. Example:
        // backgrounded at 1,000,000 ms and back at 1,200,000 ms with switchInterval 120000 gives
        // 200000 > 120000, so the cache is polled. Also cancels the pending preload and, on first
        // use, starts the config sync.
        writeLock.lock();

        Runnable pendingLoadTask;
        boolean syncConfig;
        boolean pollReadyAd;
        PeekedAd peekedAd;
        ReadyAd readyAd;

        // A null dataSource means no sync has run; 0 marks it as started before the lock is
        // dropped.
        boolean dataSourceUninitialized = this.dataSource == null;
        syncConfig = dataSourceUninitialized;
        if (syncConfig) {
            this.dataSource = 0;
        }

        if (lastPendingShowTime != null) {
            Long switchInterval = this.config == null ? null : this.config.switchInterval;

            if (switchInterval != null &&
                    (now - (long) lastPendingShowTime) > (long) switchInterval) {

                // 从缓存中拉取广告
                pollReadyAd = true;
                peekedAd = peekCachedAd();
                // Blocked display, an exemption or an empty cache gives a ReadyAd without a token.
                readyAd = popReadyAd(peekedAd.channelIndex);
            } else {
                // 不拉取广告
                pollReadyAd = false;
                peekedAd = null;
                readyAd = null;
            }
        } else {
            pollReadyAd = false;
            peekedAd = null;
            readyAd = null;
        }

        pendingLoadTask = this.pendingLoadTask;
        this.pendingLoadTask = null;

        if (pendingLoadTask != null) {
            ThreadUtils.removeCallbacks(pendingLoadTask);
        }

        writeLock.unlock();

        if (DEBUG) {
            Log.d(TAG, "switchToForeground()-> popResult = " + readyAd);
        }

        EventBuilder eventBuilder = EventClientProvider.getClient().newEvent()
                .attachTo(activity);

        // readyAd is non-null exactly when the cache was polled, and then peekedAd is non-null
        // too.
        if (readyAd != null) {
            boolean startShow = readyAd.token != null;

            if (startShow) {
                // The token travels as a Parcelable under "key.data"; getAd resolves it while the
                // ad is in tokenAds.
                new RouteRequest.Builder(activity)
                        .setCallingSource(
                                eventBuilder.copyForClient()
                                        .getHeaderElement().setType("Page").getBuilder().setAction("Switch").build()
                        )
                        .putParcelable("key.data", readyAd.token)
                        .navigateToClass(SplashAdActivity.class);
            }

            // Exemption records are saved here, while show records are saved in adShowed.
            if (readyAd.record != null) {
                saveShowRecord(readyAd.record);
            }

            // 命中等待广告统计
            if (startShow) {
                reportHitStatistics(peekedAd.channelType, readyAd.channel);
            }

            // The result event is sent whenever the cache was polled, whether or not an ad is
            // shown.
            SplashAdRepo.reportAdResult(peekedAd.resolveReason(), peekedAd.channelType, eventBuilder);
        }

        if (syncConfig) {
            EventBuilder finalEventBuilder = eventBuilder;
            // The sync runs on the executor, off the lifecycle callback's thread.
            ThreadUtils.execute(() -> {
                SplashAdManager.this.syncAdConfig(finalEventBuilder);
            });
        }

        if (pollReadyAd) {
            // The "Want" event marks that a display was attempted after a long enough absence.
            eventBuilder.copyForClient().setAction("Want").addFlag(1024L)
                    .getHeaderElement().setType("AD").buildEvent();
        }
    }

    /**
     * Outcome of popReadyAd: token is set for a show, record for an exemption, and both are null
     * when nothing happens.
     */
    private static class ReadyAd {
        private final Token token;
        private final SplashAdShowRecord record;
        private final Integer channel;

        @Override
        public String toString() {
            return "ReadyLoadedAd{" +
                    "token=" + token +
                    ", record=" + record +
                    '}';
        }

        private ReadyAd(Token token, SplashAdShowRecord record, Integer channel) {
            this.token = token;
            this.record = record;
            this.channel = channel;
        }
    }

    /**
     * Delegates to syncAdConfig2; used by the executor task in switchToForeground.
     */
    private void syncAdConfig(EventBuilder eventBuilderTemplate) {
        syncAdConfig2(eventBuilderTemplate);
    }

    private void syncAdConfig2(EventBuilder eventBuilderTemplate) {
        // Counters are restored from storage first, so the load checks in setSplashAdConfig see
        // them.
        restoreLastShowRecord();
        SplashAdConfig config = null;

        int source;
        File assetsDebug = null;
        boolean debug = DEBUG;

        if (debug) {
            // Debug builds can take the config from a file in the external cache directory. A
            // missing, unreadable or unparsable file falls back to the remote source.
            File baseDir = AppContext.getApplication().getExternalCacheDir();
            assetsDebug = new File(baseDir, "mock_splash_ad_config.txt");

            if (assetsDebug.exists()) {
                config = readConfigFile(assetsDebug);
                if (config != null) {
                    Log.d(TAG, "syncAdConfig()-> read assetsDebug config");
                    source = 1;
                    setSplashAdConfig(source, config, eventBuilderTemplate);
                    return;
                }
            }
        }

        source = 1;
        // Both paths report source 1. A null config becomes block reason 2, because isLoadable
        // rejects null.
        config = ConfigSources.ahaConfigSource().setKey("splashAdConfig")
                .setRequireDataSources(1)
                .build()
                .getParcelable(SplashAdConfig.class);

        setSplashAdConfig(source, config, eventBuilderTemplate);
    }

    private void setSplashAdConfig(int dataSource,
                                    @Nullable SplashAdConfig config,
                                    @Nullable EventBuilder eventBuilderTemplate) {
        // Stores the config and settles waiting observers. If loading is blocked, every queued
        // observer is removed and told the reason. Otherwise loads start for channels not loading
        // or ready, skipped in the foreground when nobody waits.
        boolean debug = DEBUG;
        if (debug) {
            Log.d(TAG, "setSplashAdConfig()-> " + "dataSource = " + dataSource + " , " + config);
        }

        boolean loadable;
        Integer code;
        List<ObserverInfo> notifyFailList;
        WillLoadParams[] willLoadParamsArray;

        writeLock.lock();

        this.dataSource = dataSource;
        this.config = config;

        code = getLoadBlockReason();
        loadable = code == null;
        notifyFailList = loadable ? null : takeReadyObservers();

        willLoadParamsArray = loadable ? buildWillLoadParams(config, false, false) : null;

        writeLock.unlock();

        loadAds(willLoadParamsArray, eventBuilderTemplate);

        int notifyFailCount = notifyFailList == null ? 0 : notifyFailList.size();
        if (debug) {
            Log.d(TAG, "setSplashAdConfig()" +
                    "-> loadable = " + loadable +
                    " , notifyFailList size = " + notifyFailCount);
        }

        if (notifyFailCount > 0) {
            for (final ObserverInfo observerInfo : notifyFailList) {
                // Each failure is posted separately after unlocking, so the callbacks run later on
                // the ThreadUtils thread.
                Runnable runnable = () -> notifyFailed(observerInfo, code);
                ThreadUtils.post(runnable);
            }
        }
    }

    /**
     * Keeps readyObservers sorted by deadline using binary search, and ignores a null observer. If
     * an entry with the same ordering key exists, binarySearch returns its index and nothing is
     * inserted. Example: index -3 means insertion at position 2.
     */
    private void addReadyObserver(Observer<AdResponse> observer, Long timeoutMillis) {
        if (observer == null) {
            return;
        }

        if (readyObservers == null) {
            readyObservers = new ArrayList<>();
        }

        ObserverInfo observerInfo = new ObserverInfo(timeoutMillis, observer);
        int index = Collections.binarySearch(readyObservers, observerInfo, (left, right) -> compareObserverInfo(left, right));

        if (DEBUG) {
            Log.d(TAG, "addObserverLockedWrite()-> index = " + index);
        }

        if (index < 0) {
            int insertionIndex = -index - 1;
            readyObservers.add(insertionIndex, observerInfo);
        }
    }

    /**
     * Same sorted insert for delayObservers, creating the list on first use.
     */
    private void addDelayObserver(DelayObserver delayObserver) {
        if (delayObservers == null) {
            delayObservers = new ArrayList<>(1);
        }

        int index = Collections.binarySearch(delayObservers, delayObserver, delayObserverComparator());
        if (index < 0) {
            int insertionIndex = -index - 1;
            delayObservers.add(insertionIndex, delayObserver);
        }
    }

    /**
     * Called from DelayObserver.run and takes the write lock itself. The list goes back to null
     * when empty.
     */
    private void removeDelayObserver(DelayObserver delayObserver) {
        writeLock.lock();

        if (delayObservers != null) {
            int index = Collections.binarySearch(delayObservers, delayObserver, delayObserverComparator());
            if (index >= 0) {
                if (DEBUG) {
                    Log.d(TAG, "removeDelayObserver()-> remove index = " + index);
                }
                delayObservers.remove(index);

                if (delayObservers.isEmpty()) {
                    delayObservers = null;
                }
            }
        }

        writeLock.unlock();
    }

    /**
     * Caller holds the write lock. On the same day the show count increments; on a new day it
     * restarts at 1 show and 0 exemptions. lastShowTime moves to now, which starts the next
     * showInterval, and the returned snapshot is for saveShowRecord.
     */
    private SplashAdShowRecord recordShow() {
        long startDayTime = showDayTime;
        long currentTimeMillis = System.currentTimeMillis();

        if (DateUtils.isToday(startDayTime)) {
            // 当天
            ++todayShowCount;
        } else {
            showDayTime = currentTimeMillis;
            todayShowCount = 1;
            todayExemptCount = 0;
        }

        lastShowTime = currentTimeMillis;

        SplashAdShowRecord showRecord = new SplashAdShowRecord(showDayTime, currentTimeMillis, todayShowCount, todayExemptCount);
        return showRecord;
    }

    /**
     * Counts one exemption the same way but leaves lastShowTime alone, so an exemption does not
     * restart the show interval.
     */
    private SplashAdShowRecord recordExemption() {
        long startDayTime = showDayTime;
        long currentTimeMillis = System.currentTimeMillis();
        SplashAdShowRecord showRecord;

        if (DateUtils.isToday(startDayTime)) {
            // 当天
            ++todayExemptCount;
        } else {
            showDayTime = currentTimeMillis;
            todayShowCount = 0;
            todayExemptCount = 1;
        }

        showRecord = new SplashAdShowRecord(showDayTime,
                lastShowTime,
                todayShowCount,
                todayExemptCount);

        return showRecord;
    }

    private void restoreLastShowRecord() {
        // A missing key gives null, which parseShowRecord treats as no record.
        String showRecordJson = KvStores.defaultStore().getString("last_splash_show_info", null);
        SplashAdShowRecord record = parseShowRecord(showRecordJson);

        if (record == null) {
            return;
        }

        applyShowRecord(record);
    }

    /**
     * Stores the snapshot as JSON, replacing the previous one; null is ignored.
     */
    private void saveShowRecord(@Nullable SplashAdShowRecord record) {
        if (record != null) {
            JsonParser parser = new JsonParser();
            String content = parser.toJson(record);
            KvStores.defaultStore().putString("last_splash_show_info", content);
        }
    }

    /**
     * Class initialization makes creation lazy and happen once.
     */
    private static class InstanceHolder {
        private static final SplashAdManager INSTANCE = new SplashAdManager();
    }

    /**
     * A queued waitForAd caller with its nanoTime creation stamp and optional timeout.
     */
    private static class ObserverInfo {
        /**
         * @see System#nanoTime()
         */
        private final long createTime = System.nanoTime();
        /**
         * Holds nanoseconds after the constructor's conversion, e.g. 3000 becomes 3,000,000,000,
         * matching createTime from System.nanoTime.
         */
        private final Long timeoutMillis;
        private final Observer<AdResponse> callback;

        private ObserverInfo(Long timeoutMillis, Observer<AdResponse> callback) {
            // 换算为纳秒保存
            this.timeoutMillis = timeoutMillis == null ? null : timeoutMillis * 1000L * 1000L;
            this.callback = callback;
        }
    }

    /**
     * One scheduled answer for an ObserverInfo. A non-null delayTime means it waits for loads and
     * is tracked in delayObservers. peekCachedAd holds the peek taken when no wait was needed, and
     * hasNext makes it serve the next queued observer afterwards.
     */
    private class DelayObserver implements Runnable {
        private final ObserverInfo observerInfo;
        private final Long delayTime;
        private final PeekedAd peekCachedAd;
        private final boolean hasNext;

        /**
         * inQueue marks a pending delayed post that execute must cancel; done makes run take
         * effect once.
         */
        private boolean inQueue;
        private boolean done;

        /**
         * force posts immediately even when a delay exists, cancelling any delayed post first.
         * Example: an observer waiting 2000 ms is posted at once when the last load finishes.
         */
        private void execute(boolean force) {
            if (done) {
                return;
            }

            if (DEBUG) {
                Log.d(TAG, "execute()-> startEarly = " + force + " , inQueue = " + inQueue);
            }

            if (inQueue) {
                ThreadUtils.removeCallbacks(this);
            }
            inQueue = false;

            Long delayMillis;
            if (delayTime != null && !force) {
                delayMillis = delayTime;
            } else {
                delayMillis = null;
            }

            if (delayMillis == null) {
                ThreadUtils.post(this);
            } else {
                ThreadUtils.postDelayed(this, delayMillis);
                inQueue = true;
            }
        }

        @Override
        public void run() {
            if (done) {
                return;
            }
            // Set before notifying, so a second post already queued returns early.
            done = true;

            if (delayTime != null) {
                removeDelayObserver(DelayObserver.this);
            }

            notifyCallback(observerInfo, delayTime != null, peekCachedAd);

            if (hasNext) {
                // Passes this peek's reason on, so the next observer is told the same failure
                // reason.
                Integer reason = peekCachedAd == null ? null : peekCachedAd.reasonCode;
                SplashAdManager.this.notifyObservers(reason);
            }
        }

        private DelayObserver(ObserverInfo observerInfo, Long delayTime, PeekedAd peekCachedAd, boolean hasNext) {
            this.observerInfo = observerInfo;
            this.delayTime = delayTime;
            this.peekCachedAd = peekCachedAd;
            this.hasNext = hasNext;
        }
    }

    /**
     * What waitForAd callers receive: channel null means no ad, and the times are elapsedRealtime
     * of the load or 0.
     */
    public static class AdResponse {
        /**
         * 广告渠道
         */
        public final Integer channel;
        /**
         * 缺失广告原因
         */
        public final Integer reasonCode;
        /**
         * 开始请求广告时间
         *
         * @see SystemClock#elapsedRealtime()
         */
        public final long requestTime;
        /**
         * 广告响应时间
         *
         * @see SystemClock#elapsedRealtime()
         */
        public final long responseTime;

        public AdResponse(Integer channel, Integer reasonCode, long requestTime, long responseTime) {
            this.channel = channel;
            this.reasonCode = reasonCode;
            this.requestTime = requestTime;
            this.responseTime = responseTime;
        }

        /**
         * Returns 0 for responses without an ad, since both times are 0.
         */
        public long elapsedTime() {
            return responseTime - requestTime;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "channel=" + channel +
                    ", reasonCode=" + reasonCode +
                    ", requestElapsedTime=" + requestTime +
                    ", responseElapsedTime=" + responseTime +
                    '}';
        }
    }

    /**
     * Parcelable handle for an ad moved to tokenAds. Equality on time and adType lets a token read
     * back from a Parcel find the same map entry.
     */
    public static class Token implements Parcelable {
        public final long time;
        /**
         * 广告渠道
         */
        public final int adType;

        public Token(long time, int adType) {
            this.time = time;
            this.adType = adType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Token token = (Token) o;
            return time == token.time && adType == token.adType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(time, adType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor reads.
            dest.writeLong(this.time);
            dest.writeInt(this.adType);
        }

        public final static Creator<Token> CREATOR = new Creator<Token>() {
            @Override
            public Token createFromParcel(Parcel source) {
                return new Token(source);
            }

            @Override
            public Token[] newArray(int size) {
                return new Token[size];
            }
        };

        protected Token(Parcel in) {
            this.time = in.readLong();
            this.adType = in.readInt();
        }
    }

    /**
     * Result of peekCachedAd: preferred channel, channel actually served, index and optional
     * reason.
     */
    private static class PeekedAd {
        /**
         * 偏好渠道
         */
        private final Integer channelType;
        /**
         * 后备渠道
         */
        private final Integer fallbackChannel;
        /**
         * Index in readyAds at peek time, or -1. It can be stale once the lock is released, so
         * notifyCallback looks ads up by channel or re-peeks.
         */
        private final int channelIndex;
        private final Integer reasonCode;

        private PeekedAd(int index, Integer preferredChannel, Integer fallbackChannel, Integer reasonCode) {
            this.channelIndex = index;
            this.channelType = preferredChannel;
            this.fallbackChannel = fallbackChannel;

            this.reasonCode = reasonCode;
        }

        public PeekedAd() {
            this(-1, null, null, null);
        }

        /**
         * 给出广告原因码
         */
        public Integer resolveReason() {
            // An explicit reason wins. Otherwise the reason is 5 when either channel is unknown, 3
            // when the served channel is not 2, and null when channel 2 is served. Example:
            // preferred 1 served 1 gives 3; preferred 2 served 2 gives null.
            if (reasonCode != null) {
                return reasonCode;
            }

            Integer resultReason;
            if (channelType == null || fallbackChannel == null) {
                resultReason = 5;
            } else if (fallbackChannel != 2) {
                resultReason = 3;
            } else {
                resultReason = null;
            }
            return resultReason;
        }
    }

    /**
     * displayable is always the opposite of exempt; popReadyAd reads only exempt.
     */
    private static class DisplayDecision {
        private final boolean displayable;
        private final boolean exempt;

        private DisplayDecision(boolean displayable, boolean exempt) {
            this.displayable = displayable;
            this.exempt = exempt;
        }
    }

    /**
     * One channel to load. timeoutNanos is the head observer's timeout, which loadSelfAd uses only
     * as a refresh flag.
     */
    private static class WillLoadParams {
        private final int channel;
        private final Long timeoutNanos;

        @Override
        public String toString() {
            return "WillLoadParams{" +
                    "channel=" + channel +
                    ", nanoTimeout=" + timeoutNanos +
                    '}';
        }

        private WillLoadParams(int channel, @Nullable Long timeoutNanos) {
            this.channel = channel;
            this.timeoutNanos = timeoutNanos;
        }
    }
}
