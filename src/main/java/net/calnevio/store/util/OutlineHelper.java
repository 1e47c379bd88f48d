package net.calnevio.store.util;

import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to the outline its provider gives.
 */
public final class OutlineHelper {
    private OutlineHelper() {
    }

    public static void apply(View view, ViewOutlineProvider provider) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(provider);
        view.setClipToOutline(provider != null);
    }
}
