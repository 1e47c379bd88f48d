/*
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException, thrown by the
 * AdvertisingIdClient stand-in and caught in net/calnevio/store/config/AdIdConfigProvider.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
