/*
 * Opens a URI carried in an activity intent's "with" extra through the route system. The single
 * lazily created instance is registered with the application. Both onActivityPostCreated and
 * onActivityResumed try the intent, but the extra is removed on first read, so only the first of
 * these calls can navigate for a given intent.
 */
package net.calnevio.store.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.route.RouteRequest;

/**
 * Service to resolve uri from activity's intent.
 */
public class ActivityUriLauncher implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private volatile static ActivityUriLauncher instance;

    public void register(Application application) {
        // Registers the shared instance rather than this object, so register on any instance
        // attaches the same callbacks.
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleActivityIntent(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void openUri(Activity activity, Uri uri) {
        final Intent intent = activity.getIntent();
        new RouteRequest.Builder(activity)
                .setCallingSource(intent == null ? null : intent.getParcelableExtra("extra.calling.source"))
                .navigateToUri(uri);
    }

    static ActivityUriLauncher getInstance() {
        ActivityUriLauncher instance = ActivityUriLauncher.instance;
        if (instance == null) {
            synchronized (ActivityUriLauncher.class) {
                instance = ActivityUriLauncher.instance;
                if (instance == null) {
                    instance = new ActivityUriLauncher();
                    ActivityUriLauncher.instance = instance;
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        // Post-create callbacks are only dispatched from API 29, so on older versions the first
        // resume is the first to handle the intent.
        handleActivityIntent(activity);
    }

    private void handleActivityIntent(Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent != null) {
            handleWithExtra(intent, activity);
        }
    }

    private void handleWithExtra(Intent intent, Activity activity) {

        if (!intent.hasExtra("with")) {
            return;
        }
        final Uri uri = (Uri) intent.getParcelableExtra("with");
        // Removed before the null and lifecycle checks, so a URI those checks skip is not tried
        // again on a later resume.
        intent.removeExtra("with");

        if (uri == null) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            if (compatActivity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            // Of the Lifecycle states, CREATED, STARTED and RESUMED pass; INITIALIZED does not.
            if (compatActivity.getLifecycle().getCurrentState().ordinal() >= Lifecycle.State.CREATED.ordinal()) {
                openUri(compatActivity, uri);
            }

        } else {
            openUri(activity, uri);
        }
    }

}
