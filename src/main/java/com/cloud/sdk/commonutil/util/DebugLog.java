package com.cloud.sdk.commonutil.util;

import android.util.Log;

/** Debug lines of the ad SDK, under a tag. */
public final class DebugLog {
    public static final String DEFAULT_TAG = "Hisavana";

    private DebugLog() {
    }

    public static void print(String msg, String tag) {
        Log.d(tag, String.valueOf(msg));
    }
}
