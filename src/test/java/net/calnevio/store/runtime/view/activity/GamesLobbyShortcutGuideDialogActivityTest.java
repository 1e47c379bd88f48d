/*
 * Opens the games lobby, clicks its shortcut button, builds the guide screen from the intent that
 * click started, presses Create and then waits until the ShortcutManager's pinned shortcuts
 * include the lobby shortcut with the expected label.
 */
package net.calnevio.store.runtime.view.activity;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** The lobby's shortcut button opens the shortcut guide, whose Create pins the games lobby on the launcher, under its name. */
@RunWith(RobolectricTestRunner.class)
public class GamesLobbyShortcutGuideDialogActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Checks the first pinned shortcut whose id is "games_lobby" and passes only when its short
     * label equals the games_lobby string.
     */
    private static boolean lobbyPinned() {
        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            // labelled with the games-lobby string (StringRes.games_lobby, a number pinned in public.xml)
            if ("games_lobby".equals(info.getId())) return RuntimeEnvironment.getApplication().getString(R.string.games_lobby).equals(info.getShortLabel().toString());
        }
        // No pinned shortcut with that id yet, so the awaited check is tried again.
        return false;
    }

    @Test
    public void createPinsTheLobbyShortcut() throws Exception {
        GameCenterActivity lobby = Robolectric.setupActivity(GameCenterActivity.class);
        lobby.findViewById(R.id.iv_shortcut).performClick();
        // The guide is only started, not run, so its intent is collected and built by hand.
        Intent guide = Screens.opened(GamesLobbyShortcutGuideDialogActivity.class);
        assertNotNull(guide);
        Robolectric.buildActivity(GamesLobbyShortcutGuideDialogActivity.class, guide).setup().get().findViewById(R.id.btn_create).performClick();
        // Pinning may finish after the click returns, so the check goes through await.
        BackendRule.await(GamesLobbyShortcutGuideDialogActivityTest::lobbyPinned);
    }
}
