/*
 * Static helpers that start an activity and return a boolean instead of throwing.
 * startFromFragment also catches IllegalStateException, which Fragment.startActivity throws when
 * the fragment has no host activity. startFromContext first adds the new-task flag when
 * ActivityUtils finds no activity behind the context.
 */
package net.calnevio.store.viewcomponent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import net.calnevio.store.utils.ActivityUtils;

/**
 * Builds and starts activity intents for pages; a start that finds no activity returns false.
 */
public final class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";

    /**
     * Not instantiable; every member is static.
     */
    private ActivityLauncher() {
    }

    public static Intent createIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    public static boolean startFromFragment(Fragment fragment, Intent intent, Bundle options) {
        try {
            fragment.startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException | IllegalStateException e) {
            Log.w(TAG, "start failed: " + intent, e);
            return false;
        }
    }

    /** Outside an activity the intent starts a new task. */
    public static boolean startFromContext(Context context, Intent intent, Bundle options) {
        // Starting an activity from a context with no activity behind it, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK. The caller's intent is changed in place.
        if (ActivityUtils.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "start failed: " + intent, e);
            return false;
        }
    }
}
