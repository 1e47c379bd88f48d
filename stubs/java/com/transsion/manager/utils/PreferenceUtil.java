/*
 * Stand-in for the Transsion pay SDK's (Aries pay) preferences: the app/cp ids and key last used and
 * the per-day order counts, in the SharedPreferences file "aries_pay"; runAsync runs work on the
 * SDK's one background thread.
 */
package com.transsion.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreferenceUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("aries_pay", Context.MODE_PRIVATE);
    }

    public static void runAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static long getCurrentDay() {
        return System.currentTimeMillis() / 86_400_000L;
    }

    public static String readOrderData(Context context) {
        return prefs(context).getString("order_data", null);
    }

    public static void saveOrderData(Context context, String data) {
        prefs(context).edit().putString("order_data", data).apply();
    }

    /** The data with a count of 1 for the given day. */
    public static String createOrderData(String data, String day) {
        Map map = OrderMapParser.parse(TextUtils.isEmpty(data) ? "{}" : data);
        OrderCountHelper.putCount(map, day, "1");
        return OrderCountHelper.serialize(map);
    }

    /** The order queue is restarted once a day. */
    public static boolean shouldRefreshQueue(Context context) {
        long today = getCurrentDay();
        if (prefs(context).getLong("queue_day", -1) == today) return false;
        prefs(context).edit().putLong("queue_day", today).apply();
        return true;
    }

    public static void saveAppId(Context context, String appId) {
        prefs(context).edit().putString("app_id", appId).apply();
    }

    public static void saveCpId(Context context, String cpId) {
        prefs(context).edit().putString("cp_id", cpId).apply();
    }

    public static void saveApiKey(Context context, String apiKey) {
        prefs(context).edit().putString("api_key", apiKey).apply();
    }
}
