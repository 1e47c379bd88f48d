/*
 * Hands out the key-value store named "points_center_cache", opened through MmkvManager with
 * argument 1 on every call.
 */
package net.calnevio.store.lanrolix.widget;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;
import app.storage.MmkvManager;

public class LanroLixCache extends KvStores {

    public static MMKV getCache() {
        return MmkvManager.open("points_center_cache", 1);
    }

}
