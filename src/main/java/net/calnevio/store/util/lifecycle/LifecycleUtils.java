package net.calnevio.store.util.lifecycle;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * Screens that are no page of the store: the app's pass-through entries (splash, deep-link and
 * launch forwarders) and every activity of another package (ad and sign-in SDKs). They get no
 * preload, no start-up ad and no GDPR prompt.
 */
public final class LifecycleUtils {
    private static final List<String> PASS_THROUGH = Arrays.asList(
            "net.calnevio.store.view.activity.SplashActivity",
            "net.calnevio.store.view.activity.SplashAdActivity",
            "net.calnevio.store.view.activity.ExportedLaunchActivity",
            "net.calnevio.store.view.activity.LaunchMiddleActivity",
            "net.calnevio.store.view.activity.ToMainActivity");

    private LifecycleUtils() {
    }

    public static boolean isExcluded(Activity activity) {
        String name = activity.getClass().getName();
        return !name.startsWith("net.calnevio.store.") || PASS_THROUGH.contains(name);
    }

    public static boolean isExcludedActivity(Activity activity) {
        return isExcluded(activity);
    }

    public static boolean shouldSkipPreload(Activity activity) {
        return isExcluded(activity);
    }
}
