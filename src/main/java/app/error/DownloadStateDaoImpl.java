package app.error;

import android.util.Log;

/**
 * Debug log of the web view monitor: written only when the tag "WebViewMonitor" is loggable.
 */
public final class DownloadStateDaoImpl {
    private static final String TAG = "WebViewMonitor";

    private DownloadStateDaoImpl() {
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
