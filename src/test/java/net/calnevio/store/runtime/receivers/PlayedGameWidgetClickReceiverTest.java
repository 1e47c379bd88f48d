package net.calnevio.store.runtime.receivers;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.view.activity.ExportedLaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The widget's "all played" opens the continue-playing list, which shows the games played here. */
@RunWith(RobolectricTestRunner.class)
public class PlayedGameWidgetClickReceiverTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void allPlayedListsThePlayedGames() throws Exception {
        BackendRule.opened(101, "Block Puzzle Classic");

        // the launcher fires the widget button's intent: the entry screen, which hands its click to this receiver
        Robolectric.buildActivity(ExportedLaunchActivity.class, shadowOf(PlayedGameWidgetClickReceiver.allPlayedPendingIntent(RuntimeEnvironment.getApplication())).getSavedIntent()).setup();
        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = Screens.opened(ListActivity.class)) != null);
        ListActivity list = Robolectric.buildActivity(ListActivity.class, next[0]).setup().get();
        BackendRule.await(() -> Screens.texts(list.getWindow().getDecorView()).contains("Block Puzzle Classic"));
    }
}
