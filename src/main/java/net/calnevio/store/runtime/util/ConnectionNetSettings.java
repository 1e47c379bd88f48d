/*
 * Opens the phone's network settings and remembers whether that worked: openNetworkSettings, which
 * open and openSettings just call, sets one shared status that getStatus reads back, while
 * getNetStatus asks NetworkMonitor directly.
 */
package net.calnevio.store.runtime.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import net.calnevio.store.viewcomponent.ActivityLauncher;
import network.NetworkMonitor;

/**
 * Opens the system network settings from a "no connection" guide. getStatus tells how the last
 * attempt went (1 opened, 0 failed, -1 none yet); getNetStatus is the current network type.
 */
public final class ConnectionNetSettings {

    /**
     * Volatile so a read on any thread sees the latest attempt; stays -1 until the first call.
     */
    private static volatile int status = -1;

    private ConnectionNetSettings() {
    }

    public static void open(Context context, String from, View guideView) {
        openNetworkSettings(context, from, guideView);
    }

    public static void openSettings(Context context, String from, View guideView) {
        openNetworkSettings(context, from, guideView);
    }

    public static void openNetworkSettings(Context context, String from, View guideView) {
        if (context == null) {
            status = 0;
            return;
        }
        // The general settings screen is tried only when the wireless one could not be started,
        // since || stops at the first success; both failing gives 0.
        if (ActivityLauncher.startFromContext(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS), null)
                || ActivityLauncher.startFromContext(context, new Intent(Settings.ACTION_SETTINGS), null)) {
            status = 1;
        } else {
            status = 0;
        }
    }

    public static int getStatus() {
        return status;
    }

    public static int getNetStatus() {
        return NetworkMonitor.getNetType();
    }
}
