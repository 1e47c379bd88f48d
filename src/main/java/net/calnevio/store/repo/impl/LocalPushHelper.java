/*
 * Gates the local push request: tryShowLocalPush asks LocalPushHandler for its rules only when
 * every check in shouldShowLocalPush passes. The checks run in a fixed order and stop at the first
 * failure. They read the last request time, a stored ConfigLocalPushResponse, the stored "launch"
 * value and the last update-notification time.
 */
package net.calnevio.store.repo.impl;

import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.bean.ConfigLocalPushResponse;
import net.calnevio.store.runtime.localpush.LocalPushHandler;
import net.calnevio.store.ahacomponent.DaoProvider;
import app.storage.KvStores;

/**
 * 1. config 里面的 canBackgroundRequest
 * 2. MAU targetMAU                 ->  launch
 * 3. 请求间隔时间小于 1 分钟
 */
public class LocalPushHelper {

    private static boolean isRequestIntervalPassed() {
        long lastRequestTime = KvStores.defaultStore().decodeLong("key.last.request.local.push.time");
        long currentTime = System.currentTimeMillis();
        // Strictly more than 60,000 ms must have passed. For example, a last request at 100,000
        // and a current time of 159,000 give 59,000, so this returns false.
        return currentTime - lastRequestTime > 60 * 1000L;
    }

    /**
     * 判断应用是否在一个月内启动过
     * 如果从未启动过应用，也返回true
     *
     * @return 在一个月内启动过返回true，否则返回false
     */
    private static boolean isLaunchRecent() {
        long launchTime = DaoProvider.getTaskDao().findIdByName("launch");
        // A value of 0 counts as never launched and passes. Any other value is treated as a
        // millisecond time and must be within 30 days (2,592,000,000 ms) of now.
        if (launchTime == 0) {
            return true; // 从未启动过应用，返回true
        }
        long currentTime = System.currentTimeMillis();
        long thirtyDaysInMillis = 30L * 24 * 60 * 60 * 1000;
        return (currentTime - launchTime) <= thirtyDaysInMillis;
    }

    private static ConfigLocalPushResponse getLocalPushConfig() {
        return KvStores.defaultStore().decodeParcelable("localPushConfig", ConfigLocalPushResponse.class);
    }

    private static boolean isNotifyIntervalPassed(long updateMsgInternal) {
        long notifyUpdateLastTime = KvStore.getLong("key.notify.update.notification.last.time");
        long currentTime = System.currentTimeMillis();
        return currentTime - notifyUpdateLastTime > updateMsgInternal * 60 * 1000L;
    }

    private static boolean shouldShowLocalPush(boolean isShowLocalPushBackground) {
        if (!isRequestIntervalPassed()) {
            return false;
        }
        ConfigLocalPushResponse config = getLocalPushConfig();
        if (config == null) {
            // Without a stored config the default one is used, so the remaining checks still run.
            config = ConfigLocalPushResponse.defaultConstructor();
        }
        if (isShowLocalPushBackground && !config.canBackgroundRequest) {
            return false;
        }
        if (config.targetMAU && !isLaunchRecent()) {
            return false;
        }
        long updateMsgInternal = config.updateMsgInternal;
        // A value of -1 blocks the push. Other values are minutes; for example, 120 requires more
        // than 7,200,000 ms since the last notification.
        if (updateMsgInternal == -1) {
            return false;
        }
        return isNotifyIntervalPassed(updateMsgInternal);
    }

    public static void tryShowLocalPush(boolean isShowLocalPushBackground) {
        if (shouldShowLocalPush(isShowLocalPushBackground)) {
            LocalPushHandler.createHandler().requestRules();
        }
    }
}
