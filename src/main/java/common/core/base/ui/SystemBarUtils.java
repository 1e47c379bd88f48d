package common.core.base.ui;

import android.view.Window;

import shared.app.core.util.WindowUtils;

/**
 * Lays a screen out behind a transparent status bar (see {@link WindowUtils#setupWindow}).
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    public static void setupWindow(Window window) {
        WindowUtils.setupWindow(window);
    }
}
