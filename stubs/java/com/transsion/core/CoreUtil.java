/*
 * Stand-in for Transsion's core SDK context holder: the core SDK stand-ins DeviceInfo and AppUtil
 * read the application context from here; init(context) sets it (net/calnevio/store/util/AppUtil), else it
 * is taken from the running application the first time one of them asks.
 */
package com.transsion.core;

import android.annotation.SuppressLint;
import android.content.Context;

public class CoreUtil {
    private static Context context;

    public static synchronized void init(Context value) {
        context = value.getApplicationContext();
    }

    @SuppressLint("PrivateApi")
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
