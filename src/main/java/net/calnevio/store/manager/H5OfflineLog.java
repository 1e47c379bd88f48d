/*
 * Holds a tag-filtered debug logger and two Runnable wrappers around static step methods that take
 * the outer instance. TwoStepTask runs firstStep and then secondStep on the same owner, and prints
 * the stack trace of any Exception from either. UnzipTask passes its stored config and oldZip flag
 * to unzip and logs the message of any Exception under the H5_Offline tag.
 */
package net.calnevio.store.manager;

import android.util.Log;

import net.calnevio.store.datamanager.table.H5OfflineConfigTable;

public class H5OfflineLog {
    static void firstStep(H5OfflineLog owner) {
        throw null;
    }

    static void secondStep(H5OfflineLog owner) {
        throw null;
    }

    static void unzip(H5OfflineLog owner, H5OfflineConfigTable configInfo, boolean oldZip) {
        throw null;
    }

    static void log(String tag, String msg) {
        H5OfflineLog.logIfEnabled(tag, msg);
    }

    // Only the "H5_Offline" tag is logged, and only when debug logging is enabled for it.
    private static void logIfEnabled(String tag, String msg) {
        if ("H5_Offline".equals(tag) && Log.isLoggable("H5_Offline", Log.DEBUG)) {
            Log.d("H5_Offline", msg);
        }
    }

    static class TwoStepTask implements Runnable {
        H5OfflineLog outer;

        TwoStepTask(H5OfflineLog outer) {
            this.outer = outer;
        }

        public void run() {
            try {
                // secondStep is reached only if firstStep returns normally.
                H5OfflineLog.firstStep(this.outer);
                H5OfflineLog.secondStep(this.outer);
                return;
            }
            catch(Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    static class UnzipTask implements Runnable {
        final H5OfflineConfigTable configInfo;
        final boolean oldZip;
        H5OfflineLog outer;

        UnzipTask(H5OfflineLog outer, H5OfflineConfigTable configInfo, boolean oldZip) {
            this.outer = outer;
            this.configInfo = configInfo;
            this.oldZip = oldZip;
        }

        public void run() {
            try {
                H5OfflineLog.unzip(this.outer, this.configInfo, this.oldZip);
            }
            catch(Exception e) {
                // The failure is swallowed rather than rethrown. getMessage may be null, which
                // gives the text Unzip error null.
                H5OfflineLog.log("H5_Offline", "Unzip error " + e.getMessage());
            }
        }
    }
}
