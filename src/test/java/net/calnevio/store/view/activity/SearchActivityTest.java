package net.calnevio.store.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.widget.FlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A direct search lists the catalog's games whose names hold the keyword; the default page offers hot words and games, and a hot word searches. */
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
        // a row's icon has its size before its picture comes, so the picture shows
        assertTrue(activity.findViewById(R.id.iv_icon).getHeight() > 1);
        // a row's tag is its game's category, by name
        assertEquals("Puzzle", ((TextView) activity.findViewById(R.id.tv_tags)).getText().toString());
    }

    @Test
    public void theDefaultPageShowsHotWordsAndGamesAndAHotWordSearches() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        BackendRule.await(() -> Screens.texts(root).contains("Block Puzzle Classic"));
        // the stand-in's five most downloaded games, as tiles
        assertEquals(5, Screens.find(root, HorizontalScrollOfRecyclerView.class).getAdapter().getItemCount());
        ViewGroup words = Screens.find(root, FlowLayout.class);
        for (int i = 0; i < words.getChildCount(); i++) {
            TextView word = words.getChildAt(i).findViewById(R.id.tv_hot_word);
            if (word.getText().toString().equals("Block Puzzle Classic")) word.performClick();
        }
        // the default page (whose hot words and tiles name Ninja Run) gives way to the word's results
        BackendRule.await(() -> !Screens.texts(root).contains("Ninja Run") && Screens.texts(root).contains("Block Puzzle Classic"));
        assertEquals("Block Puzzle Classic", ((EditText) activity.findViewById(R.id.search_et_input)).getText().toString());
    }
}
