/*
 * Measures how long each activity of the moments package stays in front and reports it. init
 * registers one lifecycle callback app-wide. onActivityResumed stamps the time for moments
 * activities, and onActivityPaused takes that stamp out and sends the elapsed time, so a pause
 * without a stamp sends nothing.
 */
package net.calnevio.store.moments.common.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

import app.context.AppContext;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * Statistics of the community (moments) screens: how long each moments screen stayed in front,
 * sent when it leaves the front as "aha_moments_stay" with the screen's name and the time in ms.
 */
public final class MomentsStatistics implements Application.ActivityLifecycleCallbacks {
    /**
     * Guards init so repeated calls register the callbacks only once.
     */
    private static boolean started;

    /**
     * Weak keys let an activity that is destroyed without being paused drop out instead of staying
     * held here.
     */
    private final Map<Activity, Long> resumedAt = new WeakHashMap<>();

    private MomentsStatistics() {
    }

    public static synchronized void init() {
        if (!started) {
            started = true;
            AppContext.getApplication().registerActivityLifecycleCallbacks(new MomentsStatistics());
        }
    }

    /**
     * Matches by class-name prefix, so any activity under the moments package counts, nested
     * packages included.
     */
    private static boolean isMoments(Activity activity) {
        return activity.getClass().getName().startsWith("net.calnevio.store.moments.");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isMoments(activity)) {
            resumedAt.put(activity, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removing the stamp means each resume yields at most one report. Example: resumed at
        // elapsed 10000 ms and paused at 13500 ms, it sends a duration of 3500; elapsedRealtime is
        // not moved by changes to the wall clock.
        Long since = resumedAt.remove(activity);
        if (since != null) {
            Bundle params = new Bundle();
            params.putString("page", activity.getClass().getSimpleName());
            params.putLong("duration", SystemClock.elapsedRealtime() - since);
            AthenaReporter.sendEvent("aha_moments_stay", 7714, params);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
