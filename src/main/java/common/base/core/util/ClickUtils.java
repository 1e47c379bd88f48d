package common.base.core.util;

import android.os.SystemClock;

/**
 * Guards a view against repeated taps: a tap on the same view id within the window of the last
 * accepted one is a fast click.
 */
public final class ClickUtils {
    private static final long INTERVAL_MILLIS = 1000L;
    private static int lastId;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastId && now - lastClickTime < INTERVAL_MILLIS) {
            return true;
        }
        lastId = viewId;
        lastClickTime = now;
        return false;
    }
}
