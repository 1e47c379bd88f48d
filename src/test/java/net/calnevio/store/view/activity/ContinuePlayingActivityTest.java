/*
 * Records a play of game 101 through BackendRule.opened, then looks for it in two places: the tabs
 * of the continue-playing activity and the Me tab of the main activity. Tabs are found by the
 * tabPosition in each fragment's key.data arguments, and a fragment without a view is skipped. The
 * main-screen test waits for its feed before switching tabs, and it switches by delivering a new
 * intent.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.bean2.AllPlayedTabInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The continue-playing tabs list the games played here by kind: an H5 game under All and Instant, not Android; the Me tab lists them too. */
@RunWith(RobolectricTestRunner.class)
public class ContinuePlayingActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Returns the texts of the first fragment whose tab position equals type and whose view
     * exists, or null when none does; for example, tab 2 reads as null until the pager has built
     * it.
     */
    private static List<String> tab(ContinuePlayingActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            AllPlayedTabInfo info = f.requireArguments().getParcelable("key.data");
            if (info.tabPosition == type && f.getView() != null) return Screens.texts(f.getView());
        }
        return null;
    }

    @Test
    public void eachTabListsItsPlayedGames() throws Exception {
        BackendRule.opened(101, "Block Puzzle Classic");

        ContinuePlayingActivity activity = Robolectric.buildActivity(ContinuePlayingActivity.class).setup().get();
        BackendRule.await(() -> tab(activity, 4).contains("Block Puzzle Classic"));
        assertFalse(tab(activity, 0).contains("Block Puzzle Classic"));
        // The page change is posted to the pager, so it runs on the main looper, with smooth
        // scrolling off; tab 2's view must exist before the next wait can read it.
        activity.findViewById(net.calnevio.store.R.id.view_pager).post(() ->
                ((androidx.viewpager.widget.ViewPager) activity.findViewById(net.calnevio.store.R.id.view_pager)).setCurrentItem(2, false));
        BackendRule.await(() -> tab(activity, 2) != null && tab(activity, 2).contains("Block Puzzle Classic"));
    }

    @Test
    public void theMeTabListsThePlayedGames() throws Exception {
        BackendRule.opened(101, "Block Puzzle Classic");

        // the main screen shows its feed (stored on this install), then goes to the Me tab
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Up to 80 rounds of 50 ms, about four seconds, until ll_change exists; if it never
        // appears, the loop simply ends and the test goes on.
        for (int i = 0; i < 80 && main.get().findViewById(net.calnevio.store.R.id.ll_change) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames draw, as on a device
            Thread.sleep(50);
        }
        main.newIntent(new Intent().putExtra(MainActivity.KEY_TAB_MODULE, "mine"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendRule.await(() -> main.get().findViewById(net.calnevio.store.R.id.root_recycler_view) != null
                && Screens.texts(main.get().findViewById(net.calnevio.store.R.id.root_recycler_view)).contains("Block Puzzle Classic"));
    }
}
