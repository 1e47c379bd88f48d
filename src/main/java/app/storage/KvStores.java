package app.storage;

import com.tencent.mmkv.MMKV;

/**
 * Shared storage configuration for app-level KV extensions.
 */
public class KvStores {

    public static MMKV open(String id, boolean multiProcess) {
        // Maps the flag to MMKV's single-process (1) or multi-process (2) mode.
        return MmkvManager.open(id, multiProcess ? 2 : 1);
    }

    public static MMKV defaultStore() {
        return MmkvManager.open("aha_common", 2);
    }
}
