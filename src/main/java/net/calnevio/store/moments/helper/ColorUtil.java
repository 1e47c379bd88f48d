package net.calnevio.store.moments.helper;

import android.graphics.Color;

/** Colour mixing for headers that turn opaque as they collapse. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour with its alpha scaled by ratio (0 transparent .. 1 as given). */
    public static int blend(int color, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        return Color.argb(Math.round(Color.alpha(color) * r), Color.red(color), Color.green(color), Color.blue(color));
    }
}
