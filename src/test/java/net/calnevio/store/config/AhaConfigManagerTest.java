package net.calnevio.store.config;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.KvStores;

import static org.junit.Assert.assertEquals;

/** J27: a config sync stores the backend's config where the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class AhaConfigManagerTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aSyncStoresTheServedConfig() throws Exception {
        List<Boolean> results = new CopyOnWriteArrayList<>();
        AhaConfigManager.getInstance().requestConfig(true, (code, value) -> results.add(value));
        BackendRule.await(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals(7, KvStores.defaultStore().decodeInt("adShieldDayCount"));
        assertEquals(30, KvStores.defaultStore().decodeInt("maxUploadDelayTime"));
    }
}
