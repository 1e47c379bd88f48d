package net.calnevio.store.view.activity;

import android.content.Intent;
import android.net.Uri;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The route `gameSnacks` opens its grid list (RoutableActivity, GridListFragment) with the backend's games, most downloaded first. */
@RunWith(RobolectricTestRunner.class)
public class RoutableActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theGameSnacksRouteListsTheGames() throws Exception {
        // The launch activity is not inspected; what matters is the intent it starts, which the
        // next line reads back.
        Robolectric.buildActivity(ExportedLaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("aha://gameSnacks"))).setup();
        Intent list = Screens.opened(RoutableActivity.class);
        RoutableActivity page = Robolectric.buildActivity(RoutableActivity.class, list).setup().get();
        // the catalog's games, most downloaded first
        List<String> byDownloads = Arrays.asList("Ninja Run", "Block Puzzle Classic", "Turbo Racing", "Jewel Puzzle Quest", "Moto Hill Climb", "Space Blaster", "Word Garden");
        BackendRule.await(() -> {
            List<String> shown = new ArrayList<>(Screens.texts(page.getWindow().getDecorView()));
            // retainAll drops every text that is not a game name, such as titles and labels, but
            // keeps the screen order and any duplicates. A name shown twice, out of order or
            // missing fails equals, so await keeps polling.
            shown.retainAll(byDownloads);
            return shown.equals(byDownloads);
        });
    }
}
