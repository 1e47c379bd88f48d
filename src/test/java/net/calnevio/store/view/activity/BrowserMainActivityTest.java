package net.calnevio.store.view.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The browse mode (the reduced feed a user who declined the consent sees) shows the stand-in's next hot games on a pull. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMainActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theFeedRefreshesOnAPull() throws Exception {
        BrowserMainActivity browse = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        RecyclerView feed = browse.findViewById(R.id.recycler_view);
        // the hot games: the stand-in's six most downloaded
        BackendRule.await(() -> Screens.texts(feed).contains("Ninja Run"));
        assertFalse(Screens.texts(feed).contains("Word Garden"));
        // a pull on the feed (the pull-to-refresh layout that holds it) asks again: the hot games' next batch, from the
        // seventh, Word Garden, round
        Screens.pull((SwipeRefreshLayout) feed.getParent());
        BackendRule.await(() -> Screens.texts(feed).contains("Word Garden"));
    }
}
