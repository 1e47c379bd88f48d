package net.calnevio.store.ahacomponent.util;

import android.util.Log;

/** The app's log lines: debug only when the tag's debug level is on, errors always. */
public final class AhaLogger {
    private AhaLogger() {
    }

    public static void debug(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
