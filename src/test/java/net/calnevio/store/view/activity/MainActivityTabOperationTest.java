package net.calnevio.store.view.activity;

import net.calnevio.store.BackendRule;
import net.calnevio.store.manager.tabOperation.TabOperationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.MmkvManager;

/**
 * The main screen's refresh of the kept tab entries (tryCacheRes) after a start whose pull failed.
 * A class of its own: it needs the start's pull, which a JVM makes once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabOperationTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aStartWhosePullFailedStillTrimsTheKeptTabs() throws Exception {
        // the start's pull found no backend and put off the next one; the main screen's later refresh of the kept
        // entries still runs and drops one that has ended
        BackendRule.await(() -> MmkvManager.open("dta_kv", 2).containsKey("key.request.time.key"));
        TabOperationManager.TabOperationStore.setSavedData("[{\"id\":7,\"endTime\":1}]");
        TabOperationManager.getInstance().tryCacheRes();
        BackendRule.await(() -> "[]".equals(TabOperationManager.TabOperationStore.getSavedData()));
    }
}
