package net.calnevio.store.runtime.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import network.NetworkMonitor;

/**
 * Opens the system network settings from a "no connection" guide. getStatus tells how the last
 * attempt went (1 opened, 0 failed, -1 none yet); getNetStatus is the current network type.
 */
public final class ConnectionNetSettings {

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
        if (start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS))
                || start(context, new Intent(Settings.ACTION_SETTINGS))) {
            status = 1;
        } else {
            status = 0;
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getStatus() {
        return status;
    }

    public static int getNetStatus() {
        return NetworkMonitor.getNetType();
    }
}
