/*
 * Holds transport codes for cellular (0) and Wi-Fi (1), matching NetworkCapabilities'
 * TRANSPORT_CELLULAR and TRANSPORT_WIFI values.
 */
package com.transsion.gamecore.netstate;

import android.os.Build;

public class NetState {

    public static final int TRANSPORT_CELLULAR;
    public static final int TRANSPORT_WIFI;

    static {
        int version = Build.VERSION.SDK_INT;
        TRANSPORT_CELLULAR = 0;
        TRANSPORT_WIFI = 1;
    }
}
