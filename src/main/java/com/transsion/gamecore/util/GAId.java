package com.transsion.gamecore.util;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.transsion.gamecore.GameCoreInitializer;

/**
 * The advertising id. getAdId asks Play services (it blocks, so not on the main thread) and keeps
 * the answer; getAdIdFallback gives the kept answer without asking, or "" before the first one.
 */
public final class GAId {
    private static volatile String adId;

    private GAId() {
    }

    public static String getAdId() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(GameCoreInitializer.getApplication());
            if (info != null && info.getId() != null) {
                adId = info.getId();
            }
        } catch (Exception ignored) {
            // Play services absent or unavailable: keep what was known.
        }
        return getAdIdFallback();
    }

    public static String getAdIdFallback() {
        String id = adId;
        return id == null ? "" : id;
    }
}
