/*
 * Checks connectivity through the system ConnectivityManager of the application context.
 */
package com.cloud.hisavana.sdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppContext;

/** Whether the device has a connected network. */
public final class NetStateManager {
    private NetStateManager() {
    }

    public static boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is unavailable, this reports no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connected requires an active network that is actually connected; with no active network,
        // this reports false.
        return info != null && info.isConnected();
    }
}
