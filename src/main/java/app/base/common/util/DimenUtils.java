package app.base.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import net.calnevio.store.util.DisplayUtils;

/**
 * dp to pixels, a colour faded by a fraction, and the layout direction of a context.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Resources resources, float dp) {
        return DisplayUtils.dpToPx(resources, dp);
    }

    /** The colour with its alpha scaled by {@code fraction} (0..1). */
    public static int applyAlpha(float fraction, int color) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int alpha = Math.round((color >>> 24) * f);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLeftToRight(Context context) {
        return !isRtl(context);
    }
}
