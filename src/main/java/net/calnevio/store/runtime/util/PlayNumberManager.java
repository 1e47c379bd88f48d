package net.calnevio.store.runtime.util;

import com.tencent.mmkv.MMKV;

import java.util.Random;

import app.storage.KvStores;

/**
 * The play count shown for a game whose server count is too small to show: a number between 1,000
 * and 9,999 drawn once per game and kept, so a game always shows the same count.
 */
public final class PlayNumberManager {

    private static final Random RANDOM = new Random();

    private PlayNumberManager() {
    }

    public static synchronized int getPlayNumber(int gameId) {
        MMKV store = KvStores.defaultStore();
        String key = "key.play.number." + gameId;
        int number = store.decodeInt(key, 0);
        if (number <= 0) {
            number = 1000 + RANDOM.nextInt(9000);
            store.encode(key, number);
        }
        return number;
    }
}
