/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability, used by
 * net/calnevio/store/view/activity/LoginDialogActivity. There are no Play services here: the check
 * always answers SERVICE_MISSING, so Google sign-in does not start.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
