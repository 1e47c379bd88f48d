/*
 * Watches activity lifecycles to feed cold-start stamps and a foreground flag. register attaches
 * the single shared instance to the Application and points the static timer at
 * LaunchTimer.INSTANCE. The create and resume callbacks then use that timer for MainActivity only.
 * A static count of started-but-not-stopped activities turns ApmReporter.foreground on when it
 * rises above zero and off when it drops to zero or below.
 */
package net.calnevio.store.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.view.activity.MainActivity;

import app.stats.ApmReporter;

public class LaunchActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once any activity other than MainActivity is created, and never reset in this class.
     */
    private boolean sawOtherActivity = false;

    /**
     * Assigned only in register, and the MainActivity create and resume callbacks need it to be
     * set.
     */
    private static LaunchTimer timer;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(InstanceHolder.instance);
        timer = LaunchTimer.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        String canonicalName = activity.getClass().getCanonicalName();
        // Matching is by canonical name, so a subclass of MainActivity counts as another activity.
        if (TextUtils.equals(MainActivity.class.getCanonicalName(), canonicalName)) {
            timer.markMainCreated();
        } else {
            sawOtherActivity = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // 有已启动的Activity时标记为前台
        if (startedActivityCount > 0 && !ApmReporter.foreground) {
            ApmReporter.foreground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String canonicalName = activity.getClass().getCanonicalName();
        if (TextUtils.equals(MainActivity.class.getCanonicalName(), canonicalName)) {
            timer.markMainResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: A starts (count 1), then B starts (2), then A stops (1), so the app stays
        // foreground; B stops (0) and the flag turns false.
        startedActivityCount--;
        if (startedActivityCount <= 0 && ApmReporter.foreground) {
            ApmReporter.foreground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static class InstanceHolder {
        private static final LaunchActivityTracker instance = new LaunchActivityTracker();
    }

    /**
     * Public and shared by every callback. An activity started before register is not counted, so
     * its stop can push the value below zero, which the <= 0 check still treats as background.
     */
    public static int startedActivityCount = 0;

}
