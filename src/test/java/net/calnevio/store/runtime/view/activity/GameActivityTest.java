package net.calnevio.store.runtime.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.view.activity.ExportedLaunchActivity;
import net.calnevio.store.view.activity.GameActivity1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: a quick-game link opens the game slot, which loads the game from the backend and hands it to the game engine; the
 * engine here is a stand-in that runs no game, so the screen ends on its own load-failure state with a retry button.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aQuickGameLinkLoadsTheGameAndShowsTheEnginesFailure() throws Exception {
        Robolectric.buildActivity(ExportedLaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("aha://smallGame?id=201&closepopup=1"))).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity1.class.getName(), opened.getComponent().getClassName());
        // the screen is never destroyed here: its onDestroy ends the game process
        GameActivity game = Robolectric.buildActivity(GameActivity1.class, opened).setup().get();
        BackendRule.await(() -> game.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(game.getString(R.string.load_failed), ((TextView) game.findViewById(R.id.progress_text)).getText().toString());
    }
}
