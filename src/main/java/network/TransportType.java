/*
 * Transport codes used by NetworkMonitor, taken from ConnectivityManager's TYPE_MOBILE and
 * TYPE_WIFI constants.
 */
package network;

import android.net.ConnectivityManager;

public class TransportType {
    public static final int CELLULAR = ConnectivityManager.TYPE_MOBILE;
    public static final int WIFI = ConnectivityManager.TYPE_WIFI;
}
