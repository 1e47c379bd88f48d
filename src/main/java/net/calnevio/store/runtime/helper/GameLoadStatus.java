/*
 * Keeps per-game flags in an MMKV statistics store: a game id is marked "opened" directly, and a
 * game URL is reduced to its id and marked "loaded". Each mark writes 1 and a missing key means
 * the flag is unset. hasLoadedGames only checks whether the store holds any key at all, of either
 * kind.
 */
package net.calnevio.store.runtime.helper;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;
import app.storage.MmkvManager;

import net.calnevio.store.runtime.task.H5PackageManager;

public class GameLoadStatus {

    /**
     * A missing key decodes to the -1 default, so any stored value, not just 1, counts as opened.
     */
    public static boolean isGameNotOpened(String gameId) {
        return StatsStore.getStatsKv().decodeInt("game.opened_" + gameId, -1) == -1;
    }

    public static boolean hasLoadedGames() {
        // allKeys covers both "game.opened_" and "game.loaded_" entries, so a single opened mark
        // also makes this true.
        String[] sts = StatsStore.getStatsKv().allKeys();
        return sts != null && sts.length > 0;
    }

    public static void markGameOpened(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        StatsStore.getStatsKv().encode("game.opened_" + gameId, 1);
    }

    /** Forgets that the game was opened. */
    public static void remove(String gameId) {
        StatsStore.getStatsKv().removeValueForKey("game.opened_" + gameId);
    }

    public static void markGameLoaded(String gameUrl) {
        if (TextUtils.isEmpty(gameUrl)) {
            return;
        }
        // The loaded flag is keyed by the id taken from the URL rather than the URL itself, so two
        // URLs that yield the same id share one flag.
        String gameId = H5PackageManager.getGameIdFromUrl(gameUrl);
        StatsStore.getStatsKv().encode("game.loaded_" + gameId, 1);
    }

    public static class StatsStore extends KvStores {

        private static MMKV getStatsKv() {
            return MmkvManager.open("game_statistics_kv", 2);
        }
    }
}
