package net.calnevio.store.view.activity;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.ad.RequestPreHandler;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.config.AhaConfigManager;
import net.calnevio.store.manager.tabOperation.TabOperationManager;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.runtime.helper.GamePlayTimeRecorder;
import net.calnevio.store.runtime.repo.H5GameRepo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.view.fragment.BlankFragment;
import net.calnevio.store.widget.ViewPrefetcher;
import net.calnevio.store.widget.moduleview.MainItemBottomLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.KvStores;
import app.storage.MmkvManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On the start of an install that plays (the ad shield spares only users who have not played for 30 days), the
 * main screen's splash phase asks for a splash ad with the backend's splash-ad config; the ad SDK has none, and the
 * screen goes on from its splash phase to the home feed. The bottom bar's operation tab, which the backend lists,
 * opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void anInstallThatPlaysAsksForASplashAdAndGoesOnWithoutOne() throws Exception {
        List<Boolean> synced = new CopyOnWriteArrayList<>();
        AhaConfigManager.getInstance().requestConfig(true, (code, value) -> synced.add(value));
        // the start's copy of the last play time (none yet) is made; then a game is played here
        BackendRule.await(() -> !synced.isEmpty() && KvStores.defaultStore().containsKey("key.game.lastPlayGameTime"));
        Game game = new Game();
        game.id = 101;
        game.type = 1;
        new H5GameRepo().recordPlay(game, new GamePlayTimeRecorder(1, null, ThreadUtils.getExecutor(), null, null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendRule.await(() -> RequestPreHandler.getInstance().getValue() != null);
        // the stand-in's splashAdConfig (on, no new-user protection, three a day, all to the HS channel) lets the app ask
        // its channels, so the answer is theirs: no ad from either (4, the HS channel's no fill, or 5, none ready, as they
        // come back), not the config's block (1 no config, 2 the config forbids it)
        SplashAdManager.AdResponse answer = RequestPreHandler.getInstance().getValue();
        assertTrue(String.valueOf(answer), Arrays.asList(4, 5).contains(answer.reasonCode));
        assertNull(answer.channel);
        RecyclerView feed = Screens.find(main.getWindow().getDecorView(), RecyclerView.class);
        BackendRule.await(() -> ViewPrefetcher.isReady() && feed.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theOperationTabTheBackendListsOpensItsLink() throws Exception {
        // the start's pull of the operation tab found no backend (the stand-in starts after the app) and put off the next
        // pull by 4 hours; past them, a start's pull keeps the tab the backend lists once its picture is fetched, and a
        // main screen made then shows it
        MmkvManager.open("dta_kv", 2).removeValueForKey("key.request.time.key");
        TabOperationManager.getInstance().tryPull();
        BackendRule.await(() -> TabOperationManager.getInstance().getAvailableInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) Screens.find(main.getWindow().getDecorView(), MainItemBottomLayout.class).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((MainItemBottomLayout) bar.getChildAt(i)).fragmentClz == BlankFragment.class) bar.getChildAt(i).performClick();
        }
        assertNotNull(Screens.opened(SearchActivity.class));
    }
}
