package net.calnevio.store.utils;

import com.tencent.mmkv.MMKV;

import cache.CacheStore;
import net.calnevio.store.bean.ApkInfo;

/**
 * Remembers which upgrade versions were offered in a notification, so each version is offered
 * once; a forced check offers it again.
 */
public class AhaVersionCheckTask {

    private static volatile boolean forceCheck;

    /** The version found by the last check. */
    public static void submitInfo(ApkInfo info) {
        if (info != null) {
            CacheStore.upgradeStore().encode("upgrade_check_vc", info.vc);
        }
    }

    public static void setCheckEnabled(boolean force) {
        forceCheck = force;
    }

    public static boolean isNotifiable(ApkInfo info) {
        if (info == null) {
            return false;
        }
        return forceCheck || CacheStore.upgradeStore().decodeLong("upgrade_notified_vc", 0L) < info.vc;
    }

    public static void recordShown(long versionCode, boolean shown) {
        MMKV store = CacheStore.upgradeStore();
        if (shown) {
            store.encode("upgrade_notified_vc", versionCode);
        } else {
            store.removeValueForKey("upgrade_notified_vc");
        }
    }
}
