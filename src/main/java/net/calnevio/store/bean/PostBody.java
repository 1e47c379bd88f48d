/*
 * Request body pairing a device id and token with version, locale, brand and model values, all
 * captured once when each instance is constructed.
 */
package net.calnevio.store.bean;

import android.os.Build;

import net.calnevio.store.ahacomponent.LocaleInfo;

public class PostBody {

    public final String version = "V5.2.1.2";
    public final String country = LocaleInfo.getCountry();
    public final String language = LocaleInfo.getLanguage();
    public final String brand = Build.BRAND;
    public final String model = Build.MODEL;

    public final String deviceId;
    public final String fcmToken;

    public PostBody(String deviceId, String fcmToken) {
        this.deviceId = deviceId;
        this.fcmToken = fcmToken;
    }
}
