package net.calnevio.store.viewcomponent;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen facts for statistics events.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The screen's size as "widthxheight" px; real counts the system bars too, else only the
     * area the window can use.
     */
    public static String getScreenInfo(Activity activity, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (real) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
