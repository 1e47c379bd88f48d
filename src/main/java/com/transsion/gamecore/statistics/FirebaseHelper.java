/*
 * Wraps Firebase Analytics with static calls for logging events and setting user properties. Both
 * calls go through one FirebaseAnalytics instance, created lazily from the application context.
 */
package com.transsion.gamecore.statistics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

public final class FirebaseHelper {
    /**
     * Volatile so the double-checked locking below publishes the instance once it is created.
     */
    private static volatile FirebaseAnalytics analytics;

    private static FirebaseAnalytics getAnalytics() {
        FirebaseAnalytics ref = analytics;
        if(ref == null) {
            synchronized (FirebaseHelper.class) {
                ref = analytics;
                if(ref == null) {
                    ref = analytics = FirebaseAnalytics.getInstance(GameCoreInitializer.getApplication());
                }
            }
        }
        return ref;
    }

    /**
     * @param name 事件
     * @param bundle 属性, null不记录属性
     */
    public static void logEvent2(String name, Bundle bundle) {
        FirebaseAnalytics ana = getAnalytics();
        ana.logEvent(name, bundle);
    }

    private static void setProperty(FirebaseAnalytics ana, String key, String value) {
        ana.setUserProperty(key, value);
    }

    /**
     * Any NullPointerException raised inside the try is dropped, so the property is simply not
     * set; logEvent2 has no such guard.
     */
    public static void setUserProperty(String key, String value) {
        try {
            GameCoreInitializer.getApplication();
            FirebaseAnalytics ana = getAnalytics();
            setProperty(ana, key, value);
        } catch (NullPointerException e) {
            return;
        }
    }
}
