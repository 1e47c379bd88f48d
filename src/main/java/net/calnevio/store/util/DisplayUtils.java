/*
 * Converts dp to whole pixels through the display metrics, with several aliases for the same
 * conversion, and returns the status bar height from DeviceUtil2.
 */
package net.calnevio.store.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp to pixels and reads the status bar height.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Resources resources, float dp) {
        // Math.round gives the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dp2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceUtil2.getStatusBarHeight(context);
    }
}
