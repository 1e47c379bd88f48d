/*
 * Opens the widget data cache as an MMKV store in multi-process mode, so several processes can
 * share it.
 */
package app.download;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;
import app.storage.MmkvManager;

public class WidgetDataStore extends KvStores {

    public static MMKV getWidgetCache() {
        return MmkvManager.open("widget_data_cache", MMKV.MULTI_PROCESS_MODE);
    }
}
