package net.calnevio.store.ahacomponent.util;

import app.storage.KvStores;

/**
 * Played time of a partner (VUID) task game: the game screen reports it under the task's action
 * auth code (VUIDBroadcastReceiver), kept in the default store until the task page asks for it.
 */
public final class GameTryingUtils {
    private static final String KEY_PREFIX = "vuid_game_trying_";

    private GameTryingUtils() {
    }

    public static void saveTrying(String actionAuthCode, long duration) {
        KvStores.defaultStore().encode(KEY_PREFIX + actionAuthCode, duration);
    }
}
