/*
 * Records two games as played, opens the main screen on a fixed 360 by 640 dp phone configuration,
 * and waits until the Continue playing horizontal list has laid out both cards. It then checks the
 * cards' bounds, and the fixed qualifiers keep the widths the same on every run.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.view.ViewGroup;

import net.calnevio.store.BackendRule;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The home feed's Continue playing list shows the games played here side by side, each card within the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityContinuePlayingTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void twoPlayedGamesStandSideBySide() throws Exception {
        // These two plays are what the list shows, so exactly two children are expected.
        BackendRule.opened(101, "Block Puzzle Classic");
        BackendRule.opened(103, "Word Garden");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // The list is looked up inside the wait because it appears only after the feed loads; a
        // null list or a child count other than two keeps it waiting.
        BackendRule.await(() -> {
            HorizontalScrollOfRecyclerView list = Screens.find(screen, HorizontalScrollOfRecyclerView.class);
            return list != null && list.getChildCount() == 2;
        });
        ViewGroup list = Screens.find(screen, HorizontalScrollOfRecyclerView.class);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // The cards must not overlap: the first card's right edge is at or left of the second
        // card's left edge.
        assertTrue(first.getRight() + " " + second.getLeft(), first.getRight() <= second.getLeft());
        // The second card must end within the list's width, so it is not cut off by the screen.
        assertTrue(second.getRight() + " of " + list.getWidth(), second.getRight() <= list.getWidth());
    }
}
