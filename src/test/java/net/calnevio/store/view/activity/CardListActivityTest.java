/*
 * Opens the card list with a CardListArgument titled Action with id 2, waits for one game of that
 * card to show, then checks that a game from another card is absent.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.bean.CardListArgument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

/** A card's page lists the backend's games of that card (here category 2), not others. */
@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theCardsGamesAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)
                .putExtra("key.data", new CardListArgument("Action", "2"));
        CardListActivity page = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Ninja Run"));
        // The absence check runs only after the wait has succeeded, so it inspects a list that has
        // already loaded rather than an empty one.
        assertFalse(Screens.texts(page.getWindow().getDecorView()).contains("Block Puzzle Classic"));
    }
}
