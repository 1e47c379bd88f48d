/*
 * Stores a game row with a package name in the cache database, then calls the content provider's
 * update as that package, and waits until the task database lists the game id under the play
 * action. Database calls run through off on a worker thread, and the wait repeats that read until
 * it holds.
 */
package net.calnevio.store.view;

import android.content.ContentValues;
import android.net.Uri;

import net.calnevio.store.BackendRule;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.table.GameTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/** A partner app that launches one of the store's games tells the provider, and the game counts as played. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoProviderTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPartnerGameLaunchIsRecordedAsPlayed() throws Exception {
        GameTable game = new GameTable(302, 0);
        game.packageName = "com.partner.moto";
        game.name = "Moto Hill Climb";
        off(() -> {
            DaoProvider.getCacheDao().upsertGame(game);
            return null;
        });
        GameInfoProvider provider = Robolectric.setupContentProvider(GameInfoProvider.class, "com.statistics.tg.GameInfoProvider");
        // The ContentValues passed below are empty, so the calling package, matching the
        // packageName stored above, is the only thing the update carries that points at game 302.
        shadowOf(provider).setCallingPackage("com.partner.moto");
        off(() -> provider.update(Uri.parse("content://com.statistics.tg.GameInfoProvider/game"), new ContentValues(), null, null));
        BackendRule.await(() -> off(() -> DaoProvider.getTaskDao().getGameIdsByAction("play")).contains(302));
    }

    /** As a caller's binder thread does it (Room refuses the main thread). */
    private static <T> T off(Callable<T> call) {
        try {
            // Each call gets its own single-thread executor and blocks on get, so the caller sees
            // the result directly or any failure wrapped in an AssertionError.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
