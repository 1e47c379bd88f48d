/*
 * Stand-in for Transsion's core SDK log helper com.transsion.core.log.LogUtils, used by
 * app/stats/ApmReporter: writes to the Android log.
 */
package com.transsion.core.log;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
