/*
 * Resolves the activity, fragment or context behind a page object that may be a fragment, a view,
 * a context or something else; an unknown type gives null.
 */
package net.calnevio.store.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Finds the activity, fragment or context behind a page (an activity, a fragment, a context
 * wrapping an activity, or a view shown in one).
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static FragmentActivity getActivity(Object page) {
        if (page instanceof Fragment) {
            return ((Fragment) page).getActivity();
        }
        Object context = page instanceof View ? ((View) page).getContext() : page;
        // Unwraps context wrappers, such as a themed context, until a FragmentActivity turns up; a
        // plain Activity or a base context that is no wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragment(Object page) {
        if (page instanceof Fragment) {
            return (T) page;
        }
        if (page instanceof View) {
            try {
                // findFragment throws IllegalStateException when the view is not inside a
                // fragment. The result is cast unchecked, so a wrong T fails at the caller.
                return (T) androidx.fragment.app.FragmentManager.findFragment((View) page);
            } catch (IllegalStateException notInFragment) {
                return null;
            }
        }
        return null;
    }

    public static Context getContext(Object page) {
        if (page instanceof Fragment) {
            return ((Fragment) page).getContext();
        }
        if (page instanceof View) {
            // A view's context may be a wrapper rather than the activity itself.
            return ((View) page).getContext();
        }
        return page instanceof Context ? (Context) page : null;
    }

    /** Finishes the activity unless it is null or already finishing. */
    public static void finishQuietly(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
