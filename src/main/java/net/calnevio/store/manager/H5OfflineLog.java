package net.calnevio.store.manager;

import android.util.Log;

import net.calnevio.store.datamanager.table.H5OfflineConfigTable;

public class H5OfflineLog {
    static void access$1400(H5OfflineLog owner) {
        throw null;
    }

    static void access$2400(H5OfflineLog owner) {
        throw null;
    }

    static void access$2500(H5OfflineLog owner, H5OfflineConfigTable configInfo, boolean oldZip) {
        throw null;
    }

    /**
     * Every message funnels through logIfEnabled, so output depends on the tag and the device log
     * level.
     */
    static void log(String tag, String msg) {
        H5OfflineLog.logIfEnabled(tag, msg);
    }

    // Only the "H5_Offline" tag is logged, and only when debug logging is enabled for it.
    private static void logIfEnabled(String tag, String msg) {
        if ("H5_Offline".equals(tag) && Log.isLoggable("H5_Offline", Log.DEBUG)) {
            Log.d("H5_Offline", msg);
        }
    }
}
