/*
 * Stand-in for the Transsion pay SDK's (Aries pay) permission helper. There is no prompt screen of the
 * SDK here: the answer is whether the app holds every permission asked for now.
 */
package com.transsion.manager.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    public abstract static class PermissionCallback {
        public abstract void onGranted();

        public abstract void onDenied();
    }
}
