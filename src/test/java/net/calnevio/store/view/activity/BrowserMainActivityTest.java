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

/** J2: the browse mode (the reduced feed a user who declined the consent sees) refreshes its feed on a pull. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMainActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theFeedRefreshesOnAPull() throws Exception {
        BrowserMainActivity browse = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        RecyclerView feed = browse.findViewById(R.id.recycler_view);
        BackendRule.await(() -> feed.getAdapter().getItemCount() > 0);
        // a pull on the feed (the listener of the pull-to-refresh layout that holds the list, as a finished pull calls
        // it), and the spinner goes when the refresh's answer is in
        SwipeRefreshLayout pull = Screens.pull((SwipeRefreshLayout) feed.getParent());
        BackendRule.await(() -> !pull.isRefreshing());
    }
}
