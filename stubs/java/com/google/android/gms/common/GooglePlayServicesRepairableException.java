/*
 * Stand-in for Google Play services' GooglePlayServicesRepairableException, caught in
 * net/calnevio/store/config/AdIdConfigProvider (never thrown here: services are missing, not broken).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg) {
        super(msg);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
