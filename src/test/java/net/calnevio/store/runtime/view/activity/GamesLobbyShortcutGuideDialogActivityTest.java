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

/** J11: the lobby's shortcut button opens the shortcut guide, whose Create pins the games lobby on the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GamesLobbyShortcutGuideDialogActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private static boolean lobbyPinned() {
        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if ("games_lobby".equals(info.getId())) return true;
        }
        return false;
    }

    @Test
    public void createPinsTheLobbyShortcut() throws Exception {
        GameCenterActivity lobby = Robolectric.setupActivity(GameCenterActivity.class);
        lobby.findViewById(R.id.iv_shortcut).performClick();
        Intent guide = Screens.opened(GamesLobbyShortcutGuideDialogActivity.class);
        assertNotNull(guide);
        Robolectric.buildActivity(GamesLobbyShortcutGuideDialogActivity.class, guide).setup().get().findViewById(R.id.btn_create).performClick();
        BackendRule.await(GamesLobbyShortcutGuideDialogActivityTest::lobbyPinned);
    }
}
