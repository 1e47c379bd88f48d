/*
 * Stores byte-array values for ProcessSourceTracker in an MMKV instance named foreground_puller.
 * The instance is opened in multi-process mode so separate processes of the app share the same
 * data. getMmkv() creates it on first use and every later call reuses it.
 */
package net.calnevio.store.ahacomponent;

import com.tencent.mmkv.MMKV;
import app.storage.MmkvManager;
import net.calnevio.store.statistics.ProcessSourceTracker;

public class MmkvStorage implements ProcessSourceTracker.SourceStore {
    private MMKV mmkv;

    private MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = createMmkv();
        }
        return mmkv;
    }

    private static MMKV createMmkv() {
        return MmkvManager.open("foreground_puller", MMKV.MULTI_PROCESS_MODE);
    }

    @Override
    public void remove(String key) {
        getMmkv().removeValueForKey(key);
    }

    @Override
    public boolean contains(String key) {
        return getMmkv().containsKey(key);
    }

    @Override
    public void put(String key, byte[] value) {
        getMmkv().encode(key, value);
    }

    @Override
    public byte[] get(String key) {
        return getMmkv().decodeBytes(key);
    }
}
