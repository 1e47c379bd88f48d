package net.calnevio.store.util.lifecycle;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Screens that the process-wide lifecycle work leaves alone: the launch screen, the splash ad and
 * GDPR screens, and every screen that is not the store's own (ad SDK, games catalog).
 */
public final class LifecycleUtils {
    private static final Set<String> EXCLUDED = new HashSet<>(Arrays.asList(
            "net.calnevio.store.view.activity.SplashActivity",
            "net.calnevio.store.view.activity.SplashAdActivity",
            "net.calnevio.store.view.activity.RequestGDPRActivity"));

    private LifecycleUtils() {
    }

    public static boolean isExcludedActivity(Activity activity) {
        String name = activity.getClass().getName();
        return EXCLUDED.contains(name) || !name.startsWith("net.calnevio.store.");
    }
}
