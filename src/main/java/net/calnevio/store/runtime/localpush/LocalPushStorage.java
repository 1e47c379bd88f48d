/*
 * Opens the key-value store named localpush_module, which the JavaScript bridge reads, writes and
 * clears.
 */
package net.calnevio.store.runtime.localpush;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;
import app.storage.MmkvManager;

/**
 * 本地推送的配置文件保存
 */
public class LocalPushStorage extends KvStores {

    public static MMKV getStore() {
        return MmkvManager.open("localpush_module", 1);
    }
}
