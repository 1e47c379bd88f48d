package com.cloud.sdk.commonutil.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's load diary: lines about config, load and fill, kept in memory (and logged) until
 * {@link #clear()}.
 */
public final class LogUtil {
    public static final String LOG_TYPE_CONFIG = "config";
    public static final String LOG_TYPE_LOAD = "load";
    public static final String LOG_TYPE_FILL = "fill";

    private static final List<String> LINES = new ArrayList<>();

    private LogUtil() {
    }

    public static synchronized void print(String msg, String type) {
        String line = "[" + type + "] " + msg;
        LINES.add(line);
        Log.d("HisavanaLog", line);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
