/*
 * Forwards typed reads and writes to the key-value store returned by KvStores.defaultStore(). It
 * looks that store up again on each call rather than keeping a reference. Each one-argument getter
 * hands a fixed default to its two-argument overload. Ints can only be read with an explicit
 * default, since getInt has no one-argument form.
 */
package net.calnevio.store.ahacomponent;

import app.storage.KvStores;

/**
 * Static helpers over the default key-value store.
 */
public final class KvStore {

    public static int getInt(String key, int defaultValue) {
        return KvStores.defaultStore().decodeInt(key, defaultValue);
    }

    public static long getLong(String key) {
        // Passes 0L as the default to the overload below.
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return KvStores.defaultStore().decodeLong(key, defaultValue);
    }

    public static String getString(String key) {
        // Passes null as the default, so callers must be ready for a null result.
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return KvStores.defaultStore().decodeString(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        // Passes false as the default to the overload below.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return KvStores.defaultStore().decodeBool(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        KvStores.defaultStore().encode(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        KvStores.defaultStore().encode(key, value);
    }

    public static void putLong(String key, long value) {
        KvStores.defaultStore().encode(key, value);
    }

    public static void putString(String key, String value) {
        KvStores.defaultStore().encode(key, value);
    }

    public static boolean containsKey(String key) {
        return KvStores.defaultStore().contains(key);
    }

    public static void remove(String key) {
        KvStores.defaultStore().remove(key);
    }

}
