/*
 * Opens the detail activity with AppDetailArguments holding only id 202 and type 0 under key.data,
 * then polls the window's texts until the game's name appears.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's detail page, given only the game's id, shows the detail the backend serves for it. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theDetailOfTheGameIsShown() throws Exception {
        // Nothing else about the game is passed, so its title can only come from the backend's
        // answer.
        AppDetailArguments arguments = new AppDetailArguments(202);
        arguments.type = 0;
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("key.data", arguments)).setup().get();
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Space Blaster"));
    }
}
