package net.calnevio.store.config;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import abtest.AbTestHelper;
import abtest.AbTestKvStore;
import app.account.UserManagerProxy;
import app.storage.KvStores;
import net.calnevio.store.runtime.bean.ProgressInfo;
import net.calnevio.store.runtime.repo.H5GameRepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A config sync stores the backend's config where the app reads it; an A/B refresh stores the user's experiment groups. */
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

    @Test
    public void anAbTestRefreshStoresTheGroupOfTheSignedInUser() throws Exception {
        // signed out, the backend puts the install in no group: the game progress experiment's default (none) holds
        refreshAbTests();
        assertNull(new H5GameRepo().getProgressInfo());

        server.logIn("player@mail.example");
        refreshAbTests();
        ProgressInfo progress = new H5GameRepo().getProgressInfo();
        long userId = Long.parseLong(UserManagerProxy.getInstance().getService().getUserInfo().userId);
        assertEquals(userId % 2 == 0 ? 50 : 80, progress.progress);
        assertEquals(301, progress.expId);
    }

    /** A/B data older than a day (here: none kept) is fetched again by the preload. */
    private static void refreshAbTests() throws InterruptedException {
        AbTestKvStore.getAbTestKv().remove("last.update.key");
        AbTestHelper.preload();
        BackendRule.await(() -> AbTestKvStore.getAbTestKv().containsKey("last.update.key"));
    }
}
