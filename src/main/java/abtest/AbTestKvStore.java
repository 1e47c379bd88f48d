/*
 * Gives AbTestRepository its MMKV store, opened through MmkvManager under the name "ab_test_kv".
 */
package abtest;

import com.tencent.mmkv.MMKV;

import app.storage.KvStores;
import app.storage.MmkvManager;

public class AbTestKvStore extends KvStores {

    public static MMKV getAbTestKv() {
        return MmkvManager.open("ab_test_kv", 1);
    }
}
