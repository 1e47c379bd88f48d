/*
 * Stand-in for Google Play services' com.google.android.gms.net.CronetProviderInstaller, used by
 * net/calnevio/store/base/TheApplication. Without Play services no Cronet provider can be installed:
 * the task fails, and the app reports that.
 */
package com.google.android.gms.net;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CronetProviderInstaller {
    public static Task<Void> installProvider(Context context) {
        return Tasks.forException(new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING));
    }
}
