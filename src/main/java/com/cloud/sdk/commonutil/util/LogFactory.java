/*
 * Hands out one shared Logger whose d sends a debug line to the Android log, printing a null
 * message as the text null.
 */
package com.cloud.sdk.commonutil.util;

import android.util.Log;

/** The ad SDK's logger. */
public final class LogFactory {
    private static final Logger LOGGER = new Logger();

    private LogFactory() {
    }

    public static Logger Log() {
        return LOGGER;
    }

    /** Writes debug lines. */
    public static final class Logger {
        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
