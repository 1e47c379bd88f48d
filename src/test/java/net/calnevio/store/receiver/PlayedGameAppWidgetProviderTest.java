/*
 * Records one opened game, adds the continue-playing widget under Robolectric and checks which of
 * its layouts the provider shows.
 */
package net.calnevio.store.receiver;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The continue-playing widget, when added, shows the one game played here. */
@RunWith(RobolectricTestRunner.class)
public class PlayedGameAppWidgetProviderTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPlayedGameShowsOnTheWidget() throws Exception {
        // The game is recorded before the widget is created, so the provider already has a played
        // game when it fills the widget.
        BackendRule.opened(101, "Block Puzzle Classic");

        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(PlayedGameAppWidgetProvider.class, R.layout.app_widget_played_game);
        // Because filling the widget is asynchronous, the test first waits for the empty-state
        // layout to be hidden.
        BackendRule.await(() -> widgets.getViewFor(id).findViewById(R.id.layout_no_games).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.layout_game1).getVisibility());
        // The second slot is INVISIBLE, not GONE, when only one game exists.
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.layout_game2).getVisibility());
    }
}
