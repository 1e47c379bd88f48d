package net.calnevio.store.ahacomponent;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;

import app.context.AppContext;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Identifiers of this device: its Android id (device id, update white-list id, trace key) and the
 * advertising id that AdIdConfigProvider keeps under key.google.advertise.id.
 */
public final class DeviceInfo2 {

    public interface IdCallback {
        void onId(String deviceId);
    }

    private static volatile String deviceId;

    private DeviceInfo2() {
    }

    @SuppressLint("HardwareIds")
    private static String deviceId() {
        String id = deviceId;
        if (id == null) {
            id = Settings.Secure.getString(AppContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = id == null ? "" : id;
        }
        return deviceId;
    }

    public static String getKey() {
        return deviceId();
    }

    public static String getWhiteListId() {
        return deviceId();
    }

    public static String getGaid() {
        return KvStore.getString("key.google.advertise.id", null);
    }

    /**
     * The fragment H5 game URLs carry: the advertising id, or null while it is unknown.
     */
    public static String getUrlFragment() {
        String gaid = getGaid();
        return TextUtils.isEmpty(gaid) ? null : "gaid=" + gaid;
    }

    /**
     * Reads the device id off the main thread and hands it to callback there.
     */
    public static void fetchId(IdCallback callback) {
        ThreadUtils.execute(() -> {
            String id = deviceId();
            ThreadUtils.post(() -> callback.onId(id));
        });
    }
}
