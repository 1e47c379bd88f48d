package net.calnevio.store.view.activity;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/** The games lobby shows a tab per catalog category, and a tab lists the H5 games of its category. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void eachCategoryTabListsItsH5Games() throws Exception {
        GameCenterActivity lobby = Robolectric.setupActivity(GameCenterActivity.class);
        BackendRule.await(() -> Screens.texts(lobby.getWindow().getDecorView()).contains("Block Puzzle Classic"));
        // the next tab's page is ready too, with the H5 game of its category and not the other one
        BackendRule.await(() -> Screens.texts(lobby.getWindow().getDecorView()).contains("Ninja Run"));
        assertFalse(Screens.texts(lobby.getWindow().getDecorView()).contains("Space Blaster"));
    }

    @Test
    public void aRecreatedLobbyShowsItsTabsAgain() throws Exception {
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        BackendRule.await(() -> Screens.texts(controller.get().getWindow().getDecorView()).contains("Block Puzzle Classic"));
        // a rotation: the screen is made again from its saved state, which holds the lobby's fragment
        GameCenterActivity lobby = controller.recreate().get();
        BackendRule.await(() -> Screens.texts(lobby.getWindow().getDecorView()).contains("Block Puzzle Classic"));
    }
}
