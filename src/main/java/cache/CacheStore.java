package cache;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;

/**
 * The key-value stores of the self-upgrade: its download record, the shown upgrade pop-ups, and
 * the download counters.
 */
public final class CacheStore {

    private CacheStore() {
    }

    public static MMKV upgradeStore() {
        return KvStores.open("upgrade_kv", false);
    }

    public static MMKV popStore() {
        return KvStores.open("upgrade_pop_kv", false);
    }

    public static MMKV getStore() {
        return KvStores.open("download_kv", false);
    }
}
