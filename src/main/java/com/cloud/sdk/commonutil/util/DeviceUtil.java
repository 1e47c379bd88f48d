package com.cloud.sdk.commonutil.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.context.AppContext;

/** Device identifiers the ad requests carry. */
public final class DeviceUtil {
    private static volatile String gaid;

    private DeviceUtil() {
    }

    /** The advertising id, read once (off the main thread) and kept; empty when it cannot be had. */
    public static String getGaid() {
        if (gaid == null) {
            try {
                String id = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getApplication()).getId();
                gaid = id == null ? "" : id;
            } catch (Exception e) {
                return "";
            }
        }
        return gaid;
    }

    /** The device's Android id, or empty. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
