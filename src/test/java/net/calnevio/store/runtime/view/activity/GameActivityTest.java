package net.calnevio.store.runtime.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A quick-game link opens the game slot, which loads the game from the backend and hands it to the game engine (a
 * stand-in that installs the game's package and runs it as a plain view); a game whose package the engine can't install
 * ends on the screen's load-failure state with a retry button.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /** Each screen stays: its onDestroy ends the game process. */
    private static GameActivity open(int id) {
        return open("id=" + id + "&closepopup=1");
    }

    private static GameActivity open(String query) {
        Robolectric.buildActivity(ExportedLaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("aha://smallGame?" + query))).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity1.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(GameActivity1.class, opened).setup().get();
    }

    @Test
    public void aQuickGameLinkRunsTheGameUnderItsMenuAndOneTheEngineCantInstallFails() throws Exception {
        GameActivity game = open(201);
        BackendRule.await(() -> game.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        ViewGroup root = game.findViewById(R.id.game_root);
        // the engine's game view below, the in-game menu over it
        assertEquals(View.class, root.getChildAt(0).getClass());
        assertEquals(View.VISIBLE, root.findViewById(R.id.exit).getVisibility());

        // an APK game has no quick-game package (its game.json) to install
        GameActivity apk = open(202);
        BackendRule.await(() -> apk.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(apk.getString(R.string.load_failed), ((TextView) apk.findViewById(R.id.progress_text)).getText().toString());

        // a link without a game id finds no game
        GameActivity unknown = open("closepopup=1");
        BackendRule.await(() -> unknown.getString(R.string.game_not_found).equals(ShadowToast.getTextOfLatestToast()));
    }
}
