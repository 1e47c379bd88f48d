/*
 * Pulls Firebase Remote Config values and copies selected keys into the local key-value store,
 * then tells waiting callers whether the pull succeeded. A caller enters through requestConfig,
 * which queues its callback and, when no fetch is running, starts one on a new thread, first
 * waiting for a network connection if there is none. The fetch completion and any setup exception
 * both go through dispatchFetchResult onto ThreadUtils, where handleFetchResult writes every value
 * and then releases the queued callbacks. The syncState field and the pendingListeners list are
 * shared across these threads and are only touched inside synchronized(this) blocks. After one
 * successful fetch the state stays fetched, so later requests are answered at once without
 * fetching again.
 */
package net.calnevio.store.config;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.apm.ApmSwitch;
import net.calnevio.store.ahacomponent.config.ConfigReader;
import net.calnevio.store.ahacomponent.util.AhaLogger;
import net.calnevio.store.thread.ThreadUtils;
import network.NetworkMonitor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.storage.KvStores;

/**
 * A process-wide singleton reached through getInstance; the private constructor keeps other code
 * from making a second instance.
 */
public class FirebaseConfigSyncer {
    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, only on the
     * first getInstance call, and class initialization runs once.
     */
    private static class SingletonHolder {
        private static final FirebaseConfigSyncer INSTANCE = new FirebaseConfigSyncer();
    }

    /**
     * Callbacks waiting for the current or next fetch result; null when none are queued. They are
     * added in addListener and detached in takePendingListeners, and both run under the instance
     * lock.
     */
    private List<ConfigReader.BooleanCallback> pendingListeners;

    /**
     * Serves as both the Runnable run on the fetch thread and the completion listener of the fetch
     * task, so success, task failure and setup exceptions all end in dispatchFetchResult.
     */
    private class FirebaseConfigFetcher implements Runnable, OnCompleteListener<Boolean> {

        @Override
        public void run() {
            try{
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                // The settings task is not awaited before fetchAndActivate is issued. The
                // 3600-second minimum interval lets Firebase answer from its cached values when
                // the last fetch was within the hour.
                remoteConfig.setConfigSettingsAsync(
                        new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600L)
                                .build()
                );
                Task<Boolean> task = remoteConfig.fetchAndActivate();
                // A listener added without an executor runs on the Android main thread;
                // dispatchFetchResult then moves the processing onto ThreadUtils.
                task.addOnCompleteListener(this);
            }catch (Exception e){
                // Any exception while setting up the fetch counts as a failure. The null config it
                // passes is never read, because applyConfig runs only on success.
                exceptionHappened();
            }
        }

        @Override
        public void onComplete(Task<Boolean> task) {
            // Only task success is checked, not the Boolean result, so a fetch that activated
            // nothing new still counts as success and the current values are re-applied.
            boolean isSuccess = task.isSuccessful();
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            dispatchFetchResult(isSuccess, remoteConfig);
        }

        private void exceptionHappened() {
            dispatchFetchResult(false, null);
        }
    }

    /**
     * The check-and-set is done under the lock, so exactly one caller moves the state from
     * SYNC_NONE to SYNC_FETCHING and starts a fetch. Any other caller returns. This second check
     * is needed because requestConfig reads the state and calls this method in separate steps, and
     * two requesters can both have seen SYNC_NONE.
     */
    private void startFetchIfNeeded() {
        synchronized (this) {
            int state = syncState;
            if (state == SYNC_NONE) {
                syncState = SYNC_FETCHING;
            } else {
                return;
            }
        }
        // -1: no network yet, wait for a connection before fetching
        if (NetworkMonitor.getNetType() == -1) {
            // The observer stays registered until a usable network type arrives. The fetch is
            // started from the observer callback, not from the calling thread.
            NetworkMonitor.observeForever(new LiveDataPlus.ExecutorObserver<Integer>() {
                @Override
                public void onChanged(Integer netType) {
                    // Null or -1 means there is still no connection; keep waiting without starting
                    // a fetch.
                    if (netType == null || netType == -1) {
                        return;
                    }
                    // Removing the observer before starting the fetch means later network changes
                    // do not start extra fetch threads.
                    NetworkMonitor.removeObserver(this);
                    // A new thread is made for each attempt; run only issues asynchronous calls,
                    // so the thread ends quickly.
                    Thread fetchThread = new Thread(new FirebaseConfigFetcher());
                    fetchThread.start();
                }
            });
        } else {
            // The network is already up, so the fetch starts at once.
            Thread fetchThread = new Thread(new FirebaseConfigFetcher());
            fetchThread.start();
        }
    }

    public static FirebaseConfigSyncer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FirebaseConfigSyncer() {

    }

    /**
     * Holds one of the SYNC_ constants and starts at 0, which is SYNC_NONE. It is read and written
     * only inside synchronized(this) blocks.
     */
    private int syncState;

    /**
     * Transitions: NONE to FETCHING in startFetchIfNeeded; FETCHING to FETCHED on success or back
     * to NONE on failure in handleFetchResult. FETCHED is never left.
     */
    private static final int SYNC_NONE = 0;
    private static final int SYNC_FETCHING = 1;
    private static final int SYNC_FETCHED = 2;

    /**
     * Calls each sync method in turn. Each one reads one or two remote keys and writes or clears
     * the matching local entry, except syncApmConfig, which forwards to ApmSwitch. Only
     * syncNetworkMonitorWhiteServerApis catches its own errors.
     */
    private void applyConfig(FirebaseRemoteConfig remoteConfig) {
        syncIsNotShowBottomRecentModule(remoteConfig);
        syncH5CloseResourceCache(remoteConfig);
        syncAhaUpgradeInfo(remoteConfig);
        syncAhaSilenceUpgradeControl(remoteConfig);
        syncPreloadH5Game(remoteConfig);
        syncConnectionNetIsToast(remoteConfig);
        syncPreloadGameConfig(remoteConfig);
        syncColdStartCostTimeStatistic(remoteConfig);
        syncPlayNowSwitch(remoteConfig);
        syncCanClickMeActivityTab(remoteConfig);
        syncAhaUpdateOta(remoteConfig);
        syncApiRequestCollectionToggle(remoteConfig);
        syncLocalPushTriggerAb(remoteConfig);
        syncLocalPushCollectionRate(remoteConfig);
        syncTabAfricaCupActivity(remoteConfig);
        syncScheduleAfricaCupRefreshInterval(remoteConfig);
        syncZipDownloadCondition(remoteConfig);
        syncApmConfig(remoteConfig);
        syncH5PointCenterControl(remoteConfig);
        syncPcSyncTaskTimeInterval(remoteConfig);
        syncHomeBannerAdPreloadTimeout(remoteConfig);
        syncDesktopToAhaEnable(remoteConfig);
        syncContinuePlayInterval(remoteConfig);
        syncCronetDownGradeCount(remoteConfig);
        syncPcRandomGamesList(remoteConfig);
        syncAhaAdsdkVersionConfig(remoteConfig);
        syncNetworkMonitorWhiteServerApis(remoteConfig);
        syncDnsIpRanking(remoteConfig);
        syncEventRepaySwitch(remoteConfig);
        syncNewUserAutoExpGamesSwitch(remoteConfig);
        syncNewUserAutoExpGames(remoteConfig);
        syncHomeApiAppendInstalledGameIdsSwitch(remoteConfig);
        syncWvBlankMonitorSwitch(remoteConfig);
        syncH5ChainWaitJspTime(remoteConfig);
        syncIxnoRiaPathList(remoteConfig);
        syncTrafficStatisticCountryList(remoteConfig);
        syncTrafficStatisticIntervalTime(remoteConfig);
        syncOpenSplashSelfAd(remoteConfig);
        syncShiedNativeAdUtmPrefix(remoteConfig);
        syncOpenLocalPushRules(remoteConfig);
        syncHomeBannerAutoScrollInterval(remoteConfig);
        syncRechargeCheckResultInterval(remoteConfig);
        syncRatingFeedback(remoteConfig);
        syncDailyNewGamesPersistentNotificationSwitch(remoteConfig);
    }

    /**
     * All values are written before the new state is published and before callbacks run, so a
     * caller that sees success or SYNC_FETCHED can read the updated store. On failure the state
     * returns to SYNC_NONE and the queue is emptied, so the next requestConfig queues its callback
     * again and starts a fresh fetch.
     */
    private void handleFetchResult(boolean success, FirebaseRemoteConfig remoteConfig) {
        int state;
        if (success) {
            state = SYNC_FETCHED;
            applyConfig(remoteConfig);
        } else {
            state = SYNC_NONE;
        }
        List<ConfigReader.BooleanCallback> listeners;
        synchronized (this) {
            syncState = state;
            // The list is detached under the lock and the callbacks run after the lock is
            // released. A slow callback therefore does not block requestConfig on other threads.
            listeners = takePendingListeners();
        }
        notifyListeners(listeners, success);
    }

    /**
     * getString gives an empty string for a key that is absent from Remote Config. Here that
     * clears the local entry, so readers fall back to their own default, instead of storing the
     * false that getBoolean would give. For example, isHomeApiAppendInstalledGameIds reads true
     * for a cleared key.
     */
    private void syncDesktopToAhaEnable(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("desktop_to_aha_enable"))) {
            KvStores.defaultStore().removeValueForKey("desktop_to_aha_enable");
        } else {
            boolean value = remoteConfig.getBoolean("desktop_to_aha_enable");
            KvStores.defaultStore().putBoolean("desktop_to_aha_enable", value);
        }
    }

    private void syncDnsIpRanking(FirebaseRemoteConfig remoteConfig) {
        // There is no emptiness check, so an absent key stores false, the Firebase boolean
        // default, instead of clearing the entry. The same holds for the other unchecked boolean
        // syncs below.
        boolean value = remoteConfig.getBoolean("dns_ip_ranking");
        KvStores.defaultStore().putBoolean("dns_ip_ranking", value);
    }

    private void syncEventRepaySwitch(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("event_repay_switch"))) {
            KvStores.defaultStore().removeValueForKey("event_repay_switch");
        } else {
            boolean value = remoteConfig.getBoolean("event_repay_switch");
            KvStores.defaultStore().putBoolean("event_repay_switch", value);
        }
    }

    private void syncIsNotShowBottomRecentModule(FirebaseRemoteConfig remoteConfig) {
        boolean isNotShow = remoteConfig.getBoolean("is_not_show_bottom_recent_module");
        KvStores.defaultStore().putBoolean("is_not_show_bottom_recent_module", isNotShow);
    }

    private void syncH5CloseResourceCache(FirebaseRemoteConfig remoteConfig) {
        boolean value = remoteConfig.getBoolean("h5CloseResourceCache");
        KvStores.defaultStore().putBoolean("h5CloseResourceCache", value);
    }

    private void syncAhaUpgradeInfo(FirebaseRemoteConfig remoteConfig) {
        // String pattern: an empty value removes the entry, and any other value is stored as is,
        // without parsing.
        String value = remoteConfig.getString("aha_upgrade_info");
        if (TextUtils.isEmpty(value)) {
            KvStores.defaultStore().removeValueForKey("aha_upgrade_info");
        } else {
            KvStores.defaultStore().putString("aha_upgrade_info", value);
        }
    }

    private void syncAhaSilenceUpgradeControl(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("aha_silence_upgrade_control");
        if (TextUtils.isEmpty(value)) {
            KvStores.defaultStore().removeValueForKey("aha_silence_upgrade_control");
        } else {
            KvStores.defaultStore().putString("aha_silence_upgrade_control", value);
        }
    }

    private void syncPreloadH5Game(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("preload_h5_game");
        if (TextUtils.isEmpty(value)) {
            KvStores.defaultStore().removeValueForKey("preload_h5_game");
        } else {
            KvStores.defaultStore().putString("preload_h5_game", value);
        }
    }

    private void syncIxnoRiaPathList(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("IxnoRiaPathList");
        if (TextUtils.isEmpty(value)) {
            KvStores.defaultStore().removeValueForKey("IxnoRiaPathList");
        } else {
            KvStores.defaultStore().putString("IxnoRiaPathList", value);
        }
    }

    private void syncOpenLocalPushRules(FirebaseRemoteConfig remoteConfig) {
        boolean openLocalPushRules = remoteConfig.getBoolean("open_local_push_rules");
        KvStores.defaultStore().putBoolean("open_local_push_rules", openLocalPushRules);
    }

    private void syncConnectionNetIsToast(FirebaseRemoteConfig remoteConfig) {
        boolean value = remoteConfig.getBoolean("connection_net_is_toast");
        KvStores.defaultStore().putBoolean("connection_net_is_toast", value);
    }

    /**
     * Clamps percent to 0..100, then draws m uniformly from 1..10000. m/100 steps from 0.01 to
     * 100.00, so the result is true with a chance of about percent/100. For percent 25: true when
     * m is 2500 or less, 2500 of 10000 draws. Percent 0 never passes, because m/100 is at least
     * 0.01. Percent 100 always passes.
     */
    private boolean shouldCollect(double percent) {
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        int m = (new Random()).nextInt(10000) + 1;
        return (float) m / 100 <= percent;
    }

    private void syncH5PointCenterControl(FirebaseRemoteConfig remoteConfig) {
        boolean isShow = remoteConfig.getBoolean("h5_point_center_control");
        KvStores.defaultStore().putBoolean("h5_point_center_control", isShow);
    }

    private void syncLocalPushCollectionRate(FirebaseRemoteConfig remoteConfig) {
        // An absent key reads as 0.0, which makes shouldCollect return false. The draw is made
        // once per successful fetch and stored, so the decision holds until the next fetch.
        double percent = remoteConfig.getDouble("LocalPushCollectionRate");
        boolean collectionSwitch = shouldCollect(percent);
        // The decision is stored under a different key from the remote rate it was drawn from.
        KvStores.defaultStore().putBoolean("key.local.push.collection.toggle", collectionSwitch);
    }

    private void syncLocalPushTriggerAb(FirebaseRemoteConfig remoteConfig) {
        // There is no emptiness check, so an absent key stores an empty string instead of removing
        // the entry.
        String ab = remoteConfig.getString("localPushTriggerAB");
        KvStores.defaultStore().putString("localPushTriggerAB", ab);
    }

    private void syncColdStartCostTimeStatistic(FirebaseRemoteConfig remoteConfig) {
        boolean isColdStartCostTimeStatistic = remoteConfig.getBoolean("ColdStartCostTimeStatistic");
        KvStores.defaultStore().putBoolean("ColdStartCostTimeStatistic",
                isColdStartCostTimeStatistic);
    }

    private void syncPlayNowSwitch(FirebaseRemoteConfig remoteConfig) {
        boolean isColdStartCostTimeStatistic = remoteConfig.getBoolean("PlayNowSwitch");
        KvStores.defaultStore().putBoolean("PlayNowSwitch", isColdStartCostTimeStatistic);
    }

    private void syncCanClickMeActivityTab(FirebaseRemoteConfig remoteConfig) {
        boolean isShowActivityTab = remoteConfig.getBoolean("isShowActivityTab");
        // This key is written through the static KvStore.putBoolean, while the next key, like the
        // rest of the class, goes through KvStores.defaultStore(). A reader must use the matching
        // API for each key.
        KvStore.putBoolean("isShowActivityTab", isShowActivityTab);

        boolean canClickMeActivityTab = remoteConfig.getBoolean("canClickMeActivityTab");
        KvStores.defaultStore().putBoolean("canClickMeActivityTab", canClickMeActivityTab);
    }

    private void syncAhaUpdateOta(FirebaseRemoteConfig remoteConfig) {
        String ota = remoteConfig.getString("aha_update_ota");
        if (TextUtils.isEmpty(ota)) {
            KvStores.defaultStore().removeValueForKey("aha_update_ota");
        } else {
            KvStores.defaultStore().putString("aha_update_ota", ota);
        }
    }

    private void syncPreloadGameConfig(FirebaseRemoteConfig remoteConfig) {
        String games = remoteConfig.getString("preload_game_config");
        if (TextUtils.isEmpty(games)) {
            KvStores.defaultStore().removeValueForKey("preload_game_config");
        } else {
            KvStores.defaultStore().putString("preload_game_config", games);
        }
    }

    private void syncApiRequestCollectionToggle(FirebaseRemoteConfig remoteConfig) {
        // Same sampling as the local-push rate, at 0.01 granularity. An absent rate gives 0.0 and
        // stores false.
        double percent = remoteConfig.getDouble("ApiRequestCollectionRate");
        boolean isCollect = shouldCollect(percent);
        KvStores.defaultStore().putBoolean("ApiRequestCollectionToggle", isCollect);
    }

    private void syncApmConfig(FirebaseRemoteConfig remoteConfig) {
        // The key name comes from ApmSwitch. Only a non-empty value is forwarded, so an absent key
        // leaves the current APM settings as they are instead of clearing them.
        String config = remoteConfig.getString(ApmSwitch.CONFIG_KEY);

        if (!TextUtils.isEmpty(config)) {
            ApmSwitch.getInstance().update(config);
        }
    }

    /**
     * 同步非洲杯活动入口配置
     */
    private void syncTabAfricaCupActivity(FirebaseRemoteConfig remoteConfig) {
        // The emptiness check tells an absent key apart from a real 0. Only a present value is
        // parsed with getLong and stored.
        if (TextUtils.isEmpty(remoteConfig.getString("tab_africa_cup_activity"))) {
            KvStores.defaultStore().removeValueForKey("tab_africa_cup_activity");
        } else {
            long tabAfricaCupActivity = remoteConfig.getLong("tab_africa_cup_activity");
            KvStores.defaultStore().putLong("tab_africa_cup_activity", tabAfricaCupActivity);
        }
    }

    /**
     * 赛程刷新间隔
     */
    private void syncScheduleAfricaCupRefreshInterval(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("schedule_africa_cup_refresh_interval"))) {
            KvStores.defaultStore().removeValueForKey("schedule_africa_cup_refresh_interval");
        } else {
            long interval = remoteConfig.getLong("schedule_africa_cup_refresh_interval");
            KvStores.defaultStore().putLong("schedule_africa_cup_refresh_interval", interval);
        }
    }

    /**
     * zip 包下载条件配置
     */
    private void syncZipDownloadCondition(FirebaseRemoteConfig remoteConfig) {
        String zipDownloadNet = remoteConfig.getString("zip_download_condition");
        if (TextUtils.isEmpty(zipDownloadNet)) {
            KvStores.defaultStore().removeValueForKey("zip_download_condition");
        } else {
            KvStores.defaultStore().putString("zip_download_condition", zipDownloadNet);
        }
    }

    private void syncPcSyncTaskTimeInterval(FirebaseRemoteConfig remoteConfig) {
        // There is no emptiness check, so an absent key stores 0, the Firebase long default.
        // syncTrafficStatisticIntervalTime and syncRechargeCheckResultInterval behave the same
        // way.
        long pcSyncTaskTimeInterval = remoteConfig.getLong("pc_sync_task_time_interval");
        KvStores.defaultStore().putLong("pc_sync_task_time_interval", pcSyncTaskTimeInterval);
    }

    private void syncHomeBannerAdPreloadTimeout(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("home_banner_ad_preload_timeout"))) {
            KvStores.defaultStore().removeValueForKey("home_banner_ad_preload_timeout");
        } else {
            long timeout = remoteConfig.getLong("home_banner_ad_preload_timeout");
            KvStores.defaultStore().putLong("home_banner_ad_preload_timeout", timeout);
        }
    }

    private void syncContinuePlayInterval(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("continue_play_interval"))) {
            KvStores.defaultStore().removeValueForKey("continue_play_interval");
        } else {
            long timeout = remoteConfig.getLong("continue_play_interval");
            KvStores.defaultStore().putLong("continue_play_interval", timeout);
        }
    }

    /**
     * Every result is handled on ThreadUtils, whether it comes from the main-thread task callback
     * or from the fetch thread's exception path. The final parameters are captured by the
     * anonymous Runnable.
     */
    private void dispatchFetchResult(final boolean success, final FirebaseRemoteConfig remoteConfig) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                handleFetchResult(success, remoteConfig);
            }
        });
    }

    /**
     * The caller must hold the instance lock. Nulling the field hands the list to the caller, so
     * each queued callback gets at most one result.
     */
    private List<ConfigReader.BooleanCallback> takePendingListeners() {
        List<ConfigReader.BooleanCallback> listeners = pendingListeners;
        pendingListeners = null;
        return listeners;
    }

    /**
     * A null or empty list does nothing. Success passes 4 and failure passes 0, each with the
     * matching boolean; null entries are skipped.
     */
    private void notifyListeners(List<ConfigReader.BooleanCallback> listeners, Boolean result) {
        int size = listeners == null ? 0 : listeners.size();
        if (size > 0) {
            for (ConfigReader.BooleanCallback block : listeners) {
                if (block != null) {
                    block.onValue(result ? 4 : 0, result);
                }
            }
        }
    }

    /**
     * The caller must hold the instance lock. The list is created lazily. Null callbacks are
     * stored and later skipped, and the same callback added twice is notified twice.
     */
    private void addListener(ConfigReader.BooleanCallback listener) {
        if (pendingListeners == null) {
            pendingListeners = new LinkedList<>();
        }
        pendingListeners.add(listener);
    }

    /**
     * Sends the same arguments a successful notifyListeners gives, for callers arriving after the
     * fetch has already succeeded.
     */
    private static void notifyCallback(ConfigReader.BooleanCallback listener) {
        if (null != listener) {
            listener.onValue(4, true);
        }
    }

    /**
     * There are three cases, all decided from one locked read of syncState. If FETCHED, the
     * callback is posted to ThreadUtils and never queued, so it always runs asynchronously. If
     * FETCHING, the callback is queued and the fetch already running will notify it. If NONE, it
     * is queued before the fetch starts, so it cannot miss the result, and startFetchIfNeeded
     * makes sure only one fetch starts.
     */
    public void requestConfig(final ConfigReader.BooleanCallback listener) {
        boolean fetched;
        int state;
        synchronized (this) {
            state = syncState;
            fetched = state == SYNC_FETCHED;
            if (!fetched) {
                addListener(listener);
            }
        }
        if (fetched) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(listener);
                }
            });
        } else if (state == SYNC_NONE) {
            startFetchIfNeeded();
        }
    }

    private void syncNetworkMonitorWhiteServerApis(FirebaseRemoteConfig remoteConfig) {
        // This is the only sync method that catches Throwable itself. A failure is logged and the
        // rest of applyConfig continues.
        try {
            if (TextUtils.isEmpty(remoteConfig.getString("network_monitor_white_server_apis"))) {
                KvStores.defaultStore().removeValueForKey("network_monitor_white_server_apis");
                AhaLogger.debug("FirebaseConfig",
                        "syncNetworkMonitorWhiteServerApis()-> no value");
            } else {
                // The value is read a second time after the emptiness check, and the non-empty
                // result is logged before it is stored.
                String value = remoteConfig
                        .getString("network_monitor_white_server_apis");

                AhaLogger.debug("FirebaseConfig",
                        "syncNetworkMonitorWhiteServerApis() -> " + value);
                KvStores.defaultStore().putString("network_monitor_white_server_apis",
                        value);
            }
        } catch (Throwable e) {
            AhaLogger.error("FirebaseConfig", "", e);
        }
    }

    private void syncNewUserAutoExpGames(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("new_user_auto_exp_games");
        if (TextUtils.isEmpty(value)) {
            KvStores.defaultStore().removeValueForKey("new_user_auto_exp_games");
        } else {
            KvStores.defaultStore().putString("new_user_auto_exp_games", value);
        }
    }

    private void syncNewUserAutoExpGamesSwitch(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("new_user_auto_exp_games_switch"))) {
            KvStores.defaultStore().removeValueForKey("new_user_auto_exp_games_switch");
        } else {
            boolean switchValue = remoteConfig.getBoolean("new_user_auto_exp_games_switch");
            KvStores.defaultStore().putBoolean("new_user_auto_exp_games_switch", switchValue);
        }
    }

    private void syncCronetDownGradeCount(FirebaseRemoteConfig remoteConfig) {
        // Only a positive count is stored. An absent key, which reads as 0, or a negative value
        // leaves the previously stored count untouched; the entry is never removed.
        long cronetDownGradeCount = remoteConfig.getLong("cronet_down_grade_count");
        if (cronetDownGradeCount > 0) {
            KvStores.defaultStore().putLong("cronet_down_grade_count", cronetDownGradeCount);
        }
    }

    private void syncPcRandomGamesList(FirebaseRemoteConfig remoteConfig) {
        // String pattern; the value is read twice, once for the emptiness check and again for
        // storing.
        if (TextUtils.isEmpty(remoteConfig.getString("pc_random_games_list"))) {
            KvStores.defaultStore().removeValueForKey("pc_random_games_list");
        } else {
            String value = remoteConfig.getString("pc_random_games_list");
            KvStores.defaultStore().putString("pc_random_games_list", value);
        }
    }

    private void syncAhaAdsdkVersionConfig(FirebaseRemoteConfig remoteConfig) {
        String value = remoteConfig.getString("aha_adsdk_version_config");
        if (TextUtils.isEmpty(value)) {
            KvStores.defaultStore().removeValueForKey("aha_adsdk_version_config");
        } else {
            KvStores.defaultStore().putString("aha_adsdk_version_config", value);
        }
    }

    private void syncHomeApiAppendInstalledGameIdsSwitch(FirebaseRemoteConfig remoteConfig) {
        // An empty remote value removes the entry, which makes isHomeApiAppendInstalledGameIds
        // read its default of true.
        if (TextUtils.isEmpty(remoteConfig.getString("home_api_append_installed_game_ids_switch"))) {
            KvStores.defaultStore().removeValueForKey("home_api_append_installed_game_ids_switch");
        } else {
            boolean switchValue =
                    remoteConfig.getBoolean("home_api_append_installed_game_ids_switch");
            KvStores.defaultStore().putBoolean("home_api_append_installed_game_ids_switch", switchValue);
        }
    }

    /**
     * Public static read of the synced switch. It is false only when Remote Config explicitly gave
     * false; a removed or never-synced entry yields true.
     */
    public static boolean isHomeApiAppendInstalledGameIds() {
        return KvStores.defaultStore().getBoolean("home_api_append_installed_game_ids_switch", true);
    }

    private void syncWvBlankMonitorSwitch(FirebaseRemoteConfig remoteConfig) {
        if (TextUtils.isEmpty(remoteConfig.getString("wvBlankMonitorSwitch"))) {
            KvStores.defaultStore().removeValueForKey("wvBlankMonitorSwitch");
        } else {
            boolean value = remoteConfig.getBoolean("wvBlankMonitorSwitch");
            KvStores.defaultStore().putBoolean("wvBlankMonitorSwitch", value);
        }
    }

    private void syncH5ChainWaitJspTime(FirebaseRemoteConfig remoteConfig) {
        // Checked like the other numeric keys: only a present value is parsed and stored.
        if (TextUtils.isEmpty(remoteConfig.getString("h5ChainWaitJSPTime"))) {
            KvStores.defaultStore().removeValueForKey("h5ChainWaitJSPTime");
        } else {
            long value = remoteConfig.getLong("h5ChainWaitJSPTime");
            KvStores.defaultStore().putLong("h5ChainWaitJSPTime", value);
        }
    }

    private void syncTrafficStatisticCountryList(FirebaseRemoteConfig remoteConfig) {
        String countryList = remoteConfig.getString("traffic_statistic_country_list");
        if (TextUtils.isEmpty(countryList)) {
            KvStores.defaultStore().removeValueForKey("traffic_statistic_country_list");
        } else {
            KvStores.defaultStore().putString("traffic_statistic_country_list", countryList);
        }
    }

    private void syncTrafficStatisticIntervalTime(FirebaseRemoteConfig remoteConfig) {
        // The local name is carried over from syncPcSyncTaskTimeInterval; an absent key stores 0.
        long pcSyncTaskTimeInterval =
                remoteConfig.getLong("traffic_statistic_interval_time");
        KvStores.defaultStore()
                .putLong("traffic_statistic_interval_time",
                        pcSyncTaskTimeInterval);
    }

    private void syncOpenSplashSelfAd(FirebaseRemoteConfig remoteConfig) {
        // An absent key stores false.
        boolean opend = remoteConfig.getBoolean("open_splash_self_ad");
        KvStores.defaultStore().putBoolean("open_splash_self_ad", opend);
    }

    private void syncShiedNativeAdUtmPrefix(FirebaseRemoteConfig remoteConfig) {
        String utmPrefix = remoteConfig.getString("shiedNativeAdUtmPrefix");
        if (TextUtils.isEmpty(utmPrefix)) {
            // Clears the entry through remove, whereas the other methods use removeValueForKey.
            KvStores.defaultStore().remove("shiedNativeAdUtmPrefix");
        } else {
            KvStores.defaultStore().putString("shiedNativeAdUtmPrefix", utmPrefix);
        }
    }

    private void syncHomeBannerAutoScrollInterval(FirebaseRemoteConfig remoteConfig) {
        // A present value is parsed with getLong and stored; an absent key clears the entry.
        if (TextUtils.isEmpty(remoteConfig.getString("home_banner_auto_scroll_interval"))) {
            KvStores.defaultStore().removeValueForKey("home_banner_auto_scroll_interval");
        } else {
            long interval = remoteConfig.getLong("home_banner_auto_scroll_interval");
            KvStores.defaultStore().putLong("home_banner_auto_scroll_interval", interval);
        }
    }

    private void syncRechargeCheckResultInterval(FirebaseRemoteConfig remoteConfig) {
        // An absent key stores 0.
        long interval = remoteConfig.getLong("recharge_check_result_interval");
        KvStores.defaultStore().putLong("recharge_check_result_interval", interval);
    }

    private void syncRatingFeedback(FirebaseRemoteConfig remoteConfig) {
        // Always written; an absent key stores false.
        boolean close = remoteConfig.getBoolean("rating_feedback_close");
        KvStores.defaultStore().putBoolean("rating_feedback_close", close);
        // The long is cast to int before the check, so a value beyond int range wraps. For
        // example, 4294967297 (2^32 + 1) becomes 1 and is stored as 1. An absent key (0) or a
        // non-positive result keeps the previously stored interval.
        int interval = (int) remoteConfig.getLong("rating_feedback_interval");
        if (interval > 0) {
            KvStores.defaultStore().putInt("rating_feedback_interval", interval);
        }
    }

    private void syncDailyNewGamesPersistentNotificationSwitch(FirebaseRemoteConfig remoteConfig) {
        // An empty remote value removes the entry, so readers use their own default instead of
        // false.
        if (TextUtils.isEmpty(remoteConfig.getString("daily_new_games_persistent_notification_switch"))) {
            KvStores.defaultStore()
                    .removeValueForKey("daily_new_games_persistent_notification_switch");
        } else {
            boolean value = remoteConfig
                    .getBoolean("daily_new_games_persistent_notification_switch");
            KvStores.defaultStore().putBoolean("daily_new_games_persistent_notification_switch",
                    value);
        }
    }
}
