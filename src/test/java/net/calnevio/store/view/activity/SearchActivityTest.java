package net.calnevio.store.view.activity;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7: a direct search lists the catalog's games whose names hold the keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a result row stands ~420 px high: two rows need a taller screen than the default
public class SearchActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aKeywordListsTheMatchingGames() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.KEY_DATA, "puzzle").putExtra(SearchActivity.KEY_DATA_2, true);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        BackendRule.await(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Jewel Puzzle Quest"));
        List<String> shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("Block Puzzle Classic"));
        assertFalse(shown.contains("Ninja Run"));
    }
}
