/*
 * Makes a window draw its content behind a fully transparent status bar, and flips the status bar
 * icons between dark and light. Every setup alias funnels into setupWindow, so they all behave the
 * same; setStatusBarMode edits a single bit and can be called before or after setup in any order.
 */
package shared.app.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays a screen out behind a transparent status bar, and picks dark or light status bar icons.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * A null window does nothing, so callers may pass a window that is not there yet.
     */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        // Translucent status must be off and the bar-background flag on, or the transparent colour
        // set below is not applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps the flags already set; LAYOUT_FULLSCREEN lets content extend under the
        // status bar, and LAYOUT_STABLE keeps insets from shifting when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * This and the three methods below are plain aliases of setupWindow with no differences.
     */
    public static void applyStyle(Window window) {
        setupWindow(window);
    }

    public static void setup(Window window) {
        setupWindow(window);
    }

    public static void applyImmersive(Window window) {
        setupWindow(window);
    }

    public static void setTranslucent(Window window) {
        setupWindow(window);
    }

    /** Dark icons on a light status bar when {@code dark} is true, light icons otherwise. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23 (M), so older devices keep their icons
        // as they are.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starting from the current flags and touching one bit leaves the fullscreen layout flags
        // from setupWindow in place.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
