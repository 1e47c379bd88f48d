package net.calnevio.store.ahacomponent.util;

import android.content.Intent;

/**
 * The target a launch of the main screen carries in "key.data" (a deep link or tab the route
 * controller opens).
 */
public final class IntentUtils {
    private static final String KEY_DATA = "key.data";

    private IntentUtils() {
    }

    public static boolean hasDataExtra(Intent intent) {
        return intent != null && intent.hasExtra(KEY_DATA);
    }

    /** Marks the carried target as handled, so that the page does not open it again. */
    public static void handle(Intent intent) {
        if (hasDataExtra(intent)) {
            intent.removeExtra(KEY_DATA);
        }
    }
}
