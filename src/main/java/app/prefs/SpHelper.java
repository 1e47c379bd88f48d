/*
 * Static helpers that read, write and delete string values in the default key-value store.
 * getValue passes null as decodeString's default.
 */
package app.prefs;

import app.storage.KvStores;

public final class SpHelper {

    public static String getValue(String key) {
        return KvStores.defaultStore().decodeString(key, null);
    }

    public static void putValue(String key, String value) {
        KvStores.defaultStore().encode(key, value);
    }

    public static void removeValue(String key) {
        KvStores.defaultStore().remove(key);
    }
}
