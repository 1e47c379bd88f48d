package net.calnevio.store.utils;

import android.util.Base64;

import java.util.HashSet;
import java.util.Set;

import app.storage.KvStores;

/**
 * Account digests that game SDKs in other apps hand to GameInfoProvider: the ones received so far
 * are kept in the default store.
 */
public final class DigestUtils {
    private static final String KEY = "game_info_digests";

    private DigestUtils() {
    }

    /** Whether this digest was received before; a new one is recorded. */
    public static synchronized boolean containsDigest(byte[] digest) {
        if (digest == null) return false;
        String value = Base64.encodeToString(digest, Base64.NO_WRAP);
        Set<String> known = new HashSet<>(KvStores.defaultStore().decodeStringSet(KEY, new HashSet<>()));
        if (known.contains(value)) return true;
        known.add(value);
        KvStores.defaultStore().encode(KEY, known);
        return false;
    }
}
