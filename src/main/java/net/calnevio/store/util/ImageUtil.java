package net.calnevio.store.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Placeholders shown while an image loads: a flat, rounded colour chosen from the image's URL,
 * so one image always gets the same placeholder.
 */
public final class ImageUtil {
    private static final int[] DAY_COLORS = {0xFFE8EAF0, 0xFFEDE7F6, 0xFFE3F2FD, 0xFFE8F5E9, 0xFFFFF3E0};
    private static final int[] NIGHT_COLORS = {0xFF2A2C33, 0xFF2E2A36, 0xFF262D36, 0xFF27302A, 0xFF33302A};

    private ImageUtil() {
    }

    /** Scheme-relative URLs ("//host/x") become https; blanks become null. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.startsWith("//") ? "https:" + trimmed : trimmed;
    }

    private static int colorOf(String url, Resources resources) {
        boolean night = (resources.getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        int[] colors = night ? NIGHT_COLORS : DAY_COLORS;
        if (url == null) {
            return night ? Color.DKGRAY : Color.LTGRAY;
        }
        return colors[(url.hashCode() & 0x7fffffff) % colors.length];
    }

    public static Drawable getPlaceholder(String url, Resources resources) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorOf(resolveUrl(url), resources));
        return drawable;
    }

    /** A width x height placeholder (pixels) with corners of the given radius. */
    public static Drawable getRoundedDrawable(String url, int width, int height, float radius, Resources resources) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorOf(resolveUrl(url), resources));
        drawable.setCornerRadius(radius);
        drawable.setSize(width, height);
        return drawable;
    }
}
