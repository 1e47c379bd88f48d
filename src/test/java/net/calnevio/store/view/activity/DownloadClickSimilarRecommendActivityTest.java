/*
 * Opens the similar-games window with ReportBuilder extras for game 101 and waits for that game's
 * name. It then delivers a new intent for game 103 to the same controller. The window reference is
 * kept from the first setup, so the later wait shows that the same instance redrew for the new
 * game.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.bean2.ReportBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/** The similar-games window shows the game it was opened with, and the game of a new intent to it (the extras DownloadClickAfter gives). */
@RunWith(RobolectricTestRunner.class)
public class DownloadClickSimilarRecommendActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aNewIntentShowsItsGame() throws Exception {
        Intent first = new Intent().putExtras(new ReportBuilder().setGameId(101).build());
        ActivityController<DownloadClickSimilarRecommendActivity> controller =
                Robolectric.buildActivity(DownloadClickSimilarRecommendActivity.class, first).setup();
        DownloadClickSimilarRecommendActivity window = controller.get();
        BackendRule.await(() -> Screens.texts(window.findViewById(R.id.tv_name)).contains("Block Puzzle Classic"));

        controller.newIntent(new Intent().putExtras(new ReportBuilder().setGameId(103).build()));
        // The new intent must leave the activity running; otherwise the name check below would be
        // reading a closing window.
        assertFalse(window.isFinishing());
        BackendRule.await(() -> Screens.texts(window.findViewById(R.id.tv_name)).contains("Word Garden"));
    }
}
