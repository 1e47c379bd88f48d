/*
 * Each activity gets its own receiver as it is created, kept as a tag on its window's decor view
 * and unregistered when it is destroyed. A finish request is a broadcast limited to this package,
 * carrying a target class name and an excepted class name, and every live receiver applies the
 * same rule to decide whether its activity ends. register() has to run before activities are
 * created, because an activity created earlier never gets a receiver and so ignores these
 * requests.
 */
package net.calnevio.store.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Finishes the app's activities on request. register() gives every activity its own receiver
 * while it lives; the static calls send an in-app broadcast that each receiver checks against its
 * activity's class name.
 */
public class FinishAppReceiver extends BroadcastReceiver {
    /**
     * The package name is put in front of this suffix both when the filter is built and when the
     * intent is sent, so the two actions always match.
     */
    private static final String ACTION = ".action.FINISH_ACTIVITIES";
    private static final String KEY_NAME = "finish_name";
    private static final String KEY_EXCEPT = "finish_except";

    private final Activity activity;

    private FinishAppReceiver(Activity activity) {
        this.activity = activity;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                FinishAppReceiver receiver = new FinishAppReceiver(activity);
                IntentFilter filter = new IntentFilter(activity.getPackageName() + ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On Android 13 and later the receiver is registered as not exported, so
                    // broadcasts from other apps don't reach it.
                    activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, filter);
                }
                // The tag is what lets onActivityDestroyed find this same instance to unregister
                // it.
                activity.getWindow().getDecorView().setTag(net.calnevio.store.R.id.finish_app_receiver, receiver);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Object receiver = activity.getWindow().getDecorView().getTag(net.calnevio.store.R.id.finish_app_receiver);
                // With no tag, or a tag of another type, nothing is unregistered.
                if (receiver instanceof FinishAppReceiver) {
                    activity.unregisterReceiver((FinishAppReceiver) receiver);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Finishes the activities of the named class. */
    public static void finish(Context context, String activityName) {
        send(context, activityName, null);
    }

    /** Finishes every activity but those of the named class. */
    public static void finishAllExcept(Context context, String activityName) {
        send(context, null, activityName);
    }

    public static void finishAll(Context context) {
        send(context, null, null);
    }

    public static void finishCurrent(Activity activity) {
        // No broadcast is sent here; only the given activity finishes.
        activity.finish();
    }

    private static void send(Context context, String name, String except) {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(context.getPackageName() + ACTION)
                .setPackage(context.getPackageName())
                .putExtra(KEY_NAME, name)
                .putExtra(KEY_EXCEPT, except);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String className = activity.getClass().getName();
        String name = intent.getStringExtra(KEY_NAME);
        String except = intent.getStringExtra(KEY_EXCEPT);
        // Names are compared with getName(), so callers must pass full class names. finish(ctx,
        // "a.B") sends name="a.B" and except=null, so only a.B finishes. finishAllExcept(ctx,
        // "a.B") sends name=null and except="a.B", so every activity except a.B finishes.
        // finishAll sends both as null, so every activity finishes.
        if ((name == null || name.equals(className)) && !className.equals(except)) {
            activity.finish();
        }
    }
}
