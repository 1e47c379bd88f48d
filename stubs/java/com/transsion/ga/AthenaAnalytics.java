/*
 * Stand-in for Transsion's Athena analytics SDK entry com.transsion.ga.AthenaAnalytics, used by
 * net/calnevio/store/statistics/AthenaReporter, com/transsion/gamecore/statistics/AthenaHelper,
 * com/transsion/athena/taaneh/FoldStateHelper and app/update3/UpdateAnalytics.kt. The SDK ships
 * obfuscated, and most callers reach it by those names (N and x take the same arguments as init;
 * G gives the context; q the instance for an app id; C tracks an event; A, W, V and H are switches
 * whose meaning the names don't tell), which this keeps beside the readable ones. Nothing is
 * uploaded: tracked events go to the Android log.
 */
package com.transsion.ga;

import android.content.Context;
import android.util.Log;

import com.transsion.athena.data.TrackData;

import java.util.HashMap;
import java.util.Map;

public class AthenaAnalytics {
    private static final String TAG = "AthenaAnalytics";
    private static final Map<Integer, AthenaAnalytics> instances = new HashMap<>();
    private static Context context;
    private static boolean debugMode;
    private static boolean logEnabled;
    private static final Map<String, Object> switches = new HashMap<>();

    private final int appId;

    private AthenaAnalytics(int appId) {
        this.appId = appId;
    }

    public static synchronized void init(Context ctx, String channel, int appId, boolean debug, boolean flag) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        debugMode = debug;
        q(appId);
    }

    public static void N(Context ctx, String channel, int appId, boolean debug, boolean flag) {
        init(ctx, channel, appId, debug, flag);
    }

    public static void x(Context ctx, String channel, int appId, boolean debug, boolean flag) {
        init(ctx, channel, appId, debug, flag);
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void A(boolean value) {
        switches.put("A", value);
    }

    public static synchronized void W(boolean value) {
        switches.put("W", value);
    }

    public static synchronized void V(boolean value) {
        switches.put("V", value);
    }

    public static synchronized void H(int value) {
        switches.put("H", value);
    }

    public static synchronized Context G() {
        return context;
    }

    public static synchronized AthenaAnalytics q(int appId) {
        AthenaAnalytics a = instances.get(appId);
        if (a == null) {
            a = new AthenaAnalytics(appId);
            instances.put(appId, a);
        }
        return a;
    }

    public void C(String eventName, TrackData trackData, int tid) {
        Log.d(TAG, "track " + appId + "/" + tid + " " + eventName + " " + (trackData == null ? null : trackData.a()));
    }
}
