/*
 * Tracks every activity of the process through Application lifecycle callbacks, keeping them in
 * creation order along with the most recent one. It counts started activities to tell when the app
 * as a whole moves to the front or the back. On each switch, onSwitch runs the task lists and then
 * every registered FrontBackSwitch. Lookup methods search the list newest first under its lock.
 * init must run before any switch is seen; until then nothing is tracked and getCurrentContext can
 * answer null.
 */
package net.calnevio.store.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's activities and whether it is in the front. init registers it with the application;
 * tasks added run on the next switch (addTask: once, to the background) or on every switch
 * (addBackgroundTask, addForegroundTask).
 */
public final class AppLifecycle {
    /**
     * Guarded by its own lock; the task and switch lists are copy-on-write, so they may change
     * while a switch iterates them.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<BackFrontGroundTask> onceBackgroundTasks = new CopyOnWriteArrayList<>();
    private static final List<BackFrontGroundTask> backgroundTasks = new CopyOnWriteArrayList<>();
    private static final List<BackFrontGroundTask> foregroundTasks = new CopyOnWriteArrayList<>();
    private static final List<FrontBackSwitch> switches = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Application application;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static List<Class<?>> mainActivities = new ArrayList<>();
    private static int startedCount;
    private static int totalStarts;
    /**
     * Set when an activity stops for a configuration change, so that the recreated activity's
     * start does not count twice.
     */
    private static boolean configChanging;

    private AppLifecycle() {
    }

    public static synchronized void init(Application app) {
        // A second call is ignored, so the callbacks are registered once.
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                totalStarts++;
                // Rotation with one activity: its stop leaves startedCount at 1 and sets the flag,
                // the new instance's start clears it, and no background or foreground switch
                // fires.
                if (configChanging) {
                    configChanging = false;
                    return;
                }
                // Only the step from 0 to 1 counts as coming to the front.
                if (startedCount++ == 0) {
                    onSwitch(true, activity.getClass());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity.isChangingConfigurations()) {
                    configChanging = true;
                    return;
                }
                // The startedCount guard keeps the count from going below zero; the step from 1 to
                // 0 is going to the background.
                if (startedCount > 0 && --startedCount == 0) {
                    onSwitch(false, activity.getClass());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
                if (topActivity.get() == activity) {
                    // Falls back to the newest activity still in the list, or to null when none is
                    // left.
                    topActivity = new WeakReference<>(activities.isEmpty() ? null : activities.get(activities.size() - 1));
                }
            }
        });
    }

    private static void onSwitch(boolean foreground, Class<?> activityClass) {
        if (foreground) {
            runAll(foregroundTasks, false);
        } else {
            // One-shot tasks run before the repeating background tasks, and switches are told
            // last.
            runAll(onceBackgroundTasks, true);
            runAll(backgroundTasks, false);
        }
        for (FrontBackSwitch s : switches) {
            s.dispatch(foreground, activityClass);
        }
    }

    private static void runAll(List<BackFrontGroundTask> tasks, boolean once) {
        for (BackFrontGroundTask task : tasks) {
            if (once) {
                // Removing during the loop is allowed because the copy-on-write iterator walks a
                // snapshot; the task is removed before it runs, so it runs at most once per add.
                tasks.remove(task);
            }
            // A positive delay posts to the main thread; zero or negative runs at once on the
            // caller's thread.
            if (task.delayMs > 0) {
                handler.postDelayed(task, task.delayMs);
            } else {
                task.run();
            }
        }
    }

    static void addSwitch(FrontBackSwitch s) {
        switches.add(s);
    }

    static void removeSwitch(FrontBackSwitch s) {
        switches.remove(s);
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    /** Activities created and not yet destroyed. */
    public static int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /** How many times an activity of the app has been started since launch. */
    public static int getStartedCount() {
        return totalStarts;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static Activity findAliveActivity(Class<?> activityClass) {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                // The class must match exactly, so subclasses are not found; finishing instances
                // are skipped.
                if (activity.getClass() == activityClass && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** The activity in the reference while it is alive, else null. */
    public static Activity findActivity(WeakReference<? extends Activity> ref) {
        Activity activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        synchronized (activities) {
            // A reference to a destroyed activity that has not yet been collected is still
            // rejected here.
            return activities.contains(activity) ? activity : null;
        }
    }

    /** The top main activity, else the top activity, else the application. */
    public static Context getCurrentContext() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (mainActivities.contains(activity.getClass()) && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        Activity top = getTopActivity();
        return top != null ? top : application;
    }

    public static void setMainActivities(Class<?>[] classes) {
        // The array is copied, and each call replaces the previous set.
        mainActivities = new ArrayList<>(Arrays.asList(classes));
    }

    /** A game started in its own process: the app counts as brought to the front. */
    public static void notifyStart() {
        // Posted to the main thread with no class; startedCount is left unchanged, so isForeground
        // does not change.
        handler.post(() -> onSwitch(true, null));
    }

    /** Runs once, the next time the app goes to the background. */
    public static void addTask(BackFrontGroundTask task) {
        // The list keeps duplicates, so adding the same task twice runs it twice.
        onceBackgroundTasks.add(task);
    }

    public static void addBackgroundTask(BackFrontGroundTask task) {
        backgroundTasks.add(task);
    }

    public static void addForegroundTask(BackFrontGroundTask task) {
        foregroundTasks.add(task);
    }
}
