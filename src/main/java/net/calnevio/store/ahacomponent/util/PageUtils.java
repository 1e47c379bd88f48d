package net.calnevio.store.ahacomponent.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import app.context.AppContext;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Finds what a page (activity or fragment) is shown in.
 */
public final class PageUtils {

    private PageUtils() {
    }

    /**
     * The activity of a page: the page itself, the fragment's activity, or the one a context wraps;
     * null when there is none.
     */
    public static Activity getActivity(Object page) {
        if (page instanceof Fragment) {
            return ((Fragment) page).getActivity();
        }
        Object context = page;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The page (fragment or activity) a view context belongs to: the context itself when it is
     * one, else the activity it is shown in.
     */
    public static Object getPageHost(ViewContext context) {
        if (context instanceof Fragment || context instanceof Activity) {
            return context;
        }
        return getActivity(context);
    }

    public static int getStatusBarHeight() {
        Context context = AppContext.getApplication();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
