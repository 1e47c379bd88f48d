package net.calnevio.store.bean;

import app.storage.KvStores;

/**
 * Whether a home feed has been stored on this device (HomeDataResponseRecorder holds it).
 */
public final class HomeDataRecord {
    private static final String KEY_CACHED = "key.home.data.cached";
    private static final String KEY_OPENED_V6 = "key.home.opened.v6";

    private HomeDataRecord() {
    }

    public static boolean hasCache() {
        return KvStores.defaultStore().decodeBool(KEY_CACHED, false);
    }

    /** Marks that a feed was stored, and that this feed version has been opened. */
    public static void write() {
        KvStores.defaultStore().encode(KEY_CACHED, true);
        KvStores.defaultStore().encode(KEY_OPENED_V6, true);
    }

    public static boolean isOpenedV6() {
        return KvStores.defaultStore().decodeBool(KEY_OPENED_V6, false);
    }
}
