package com.cloud.hisavana.sdk.api.config;

import android.util.Log;

/**
 * The ad SDK's global state: its debug mode (on when the "Hisavana" log tag is loggable at DEBUG,
 * e.g. {@code adb shell setprop log.tag.Hisavana DEBUG}) and whether the app is in the foreground,
 * where ads are measured. The SDK needs no set-up, so it is always ready.
 */
public final class AdManager {
    private static volatile boolean foreground = true;

    private AdManager() {
    }

    public static boolean isDebug() {
        return Log.isLoggable("Hisavana", Log.DEBUG);
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isSdkReady() {
        return true;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
