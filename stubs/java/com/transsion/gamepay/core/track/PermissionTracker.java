/*
 * Stand-in for the Transsion game pay SDK's permission statistics: each request and result is logged.
 */
package com.transsion.gamepay.core.track;

import android.util.Log;

public class PermissionTracker {
    public void trackRequest(String permission) {
        Log.i("GamePayPermission", "request " + permission);
    }

    public void trackResult(String permission, boolean granted) {
        Log.i("GamePayPermission", "result " + permission + " " + granted);
    }
}
