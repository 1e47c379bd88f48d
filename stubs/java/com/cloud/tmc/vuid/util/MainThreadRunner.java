/*
 * Stand-in for the VUID SDK's main-thread helper.
 */
package com.cloud.tmc.vuid.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
