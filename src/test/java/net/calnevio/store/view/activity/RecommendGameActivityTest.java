package net.calnevio.store.view.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.bean2.RecommendShowType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recommended-games page lists the backend's most downloaded games that the user has not played. */
@RunWith(RobolectricTestRunner.class)
public class RecommendGameActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theRecommendedGamesAreListed() throws Exception {
        String token = server.logIn("player@mail.example");
        server.get("bff/continue-playing?gameId=201", token); // the stand-in holds Ninja Run, its most downloaded, as played
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendGameActivity.class)
                .putExtra("show_type", new RecommendShowType(0, null));
        RecommendGameActivity page = Robolectric.buildActivity(RecommendGameActivity.class, intent).setup().get();
        // the most downloaded games that were not played: the catalog's seven but Ninja Run, up to six, as the list shows
        // them and, after a swipe up, the rest
        List<String> byDownloads = Arrays.asList("Ninja Run", "Block Puzzle Classic", "Turbo Racing", "Jewel Puzzle Quest", "Moto Hill Climb", "Space Blaster", "Word Garden");
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Block Puzzle Classic"));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Set<String> shown = new LinkedHashSet<>(Screens.texts(list));
        list.scrollBy(0, list.getHeight());
        shown.addAll(Screens.texts(list));
        shown.retainAll(byDownloads);
        assertEquals(byDownloads.subList(1, 7), new ArrayList<>(shown));
    }

    @Test
    public void withoutAShowTypeThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendGameActivity.class);
        RecommendGameActivity page = Robolectric.buildActivity(RecommendGameActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }
}
