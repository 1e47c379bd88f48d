/*
 * Starts PagedListActivity with a category id and follows the screen it opens. The test builds
 * NewCategoryActivity from the intent that launch recorded, waits for a game of that category, and
 * checks that a game of another category is absent.
 */
package net.calnevio.store.view.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.PagedListArgument;
import net.calnevio.store.ahacomponent.view.PagedListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A paged list asked for by category id opens that category's page, which lists the backend's games of it. */
@RunWith(RobolectricTestRunner.class)
public class NewCategoryActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theChosenCategoryListsItsGames() throws Exception {
        PagedListArgument argument = new PagedListArgument();
        argument.categoryId = 2;
        // PagedListActivity itself is not checked here; its only job is to start the category
        // page, whose intent Screens.opened captures.
        Robolectric.buildActivity(PagedListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PagedListActivity.class)
                .putExtra("key.data", argument)).setup();
        NewCategoryActivity page = Robolectric.buildActivity(NewCategoryActivity.class, Screens.opened(NewCategoryActivity.class)).setup().get();
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Ninja Run"));
        // This runs after the wait, so the list has loaded and the absence cannot come from an
        // empty screen.
        assertFalse(Screens.texts(page.getWindow().getDecorView()).contains("Turbo Racing"));
    }
}
