/*
 * One shared logger, reached through either getter. The short method names lead to the same output
 * as the long ones. The debug check runs on every call, so changing the log property takes effect
 * immediately.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;

import com.cloud.hisavana.sdk.api.config.AdManager;

/**
 * The ad SDK's log: debug and info lines only in debug mode, warnings and errors always. Tags are
 * prefixed with the SDK name.
 */
public final class AdLogger {
    private static final String PREFIX = "Hisavana-";
    private static final AdLogger INSTANCE = new AdLogger();

    private AdLogger() {
    }

    public static AdLogger getInstance() {
        return INSTANCE;
    }

    public static AdLogger getLogger() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        debug(tag, msg);
    }

    public void debug(String tag, String msg) {
        if (AdManager.isDebugMode()) {
            // String.valueOf writes a null message as the text "null" instead of handing a null
            // message to Log.
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public void i(String tag, String msg) {
        if (AdManager.isDebugMode()) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        error(tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    /**
     * With the prefix added, the tag becomes "Hisavana-ssp".
     */
    public void error(String msg) {
        error("ssp", msg);
    }
}
