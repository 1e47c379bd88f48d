/*
 * Opens the MMKV store named "traffic_manager_cache" through MmkvManager, passing 1 as the second
 * argument.
 */
package net.calnevio.store.widget;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;
import app.storage.MmkvManager;

public class TrafficCacheStore extends KvStores {

    public static MMKV getTrafficCache() {
        return MmkvManager.open("traffic_manager_cache", 1);
    }
}
