package net.calnevio.store.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import net.calnevio.store.BackendRule;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.view.fragment.DownloadFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link from outside the app opens the screen its route names (the main screen on its tab); a link no route takes opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ExportedLaunchActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aLinkOpensItsRoutesScreenAndAnUnknownOneTheMainScreen() {
        Intent game = open("aha://h5webgame?id=5711&link=http://localhost/5711/index.html");
        assertEquals(H5WebGameActivity.class.getName(), game.getComponent().getClassName());
        // the game the link names reaches its screen (the route's H5DeepLinkHandler)
        assertEquals("http://localhost/5711/index.html", ((H5GameArgument) game.getParcelableExtra("key.data")).link);
        assertEquals(MainActivity.class.getName(), open("aha://noSuchScreen").getComponent().getClassName());
        // the main screen's link opens the tab it names
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open("aha://main?tab=download")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(DownloadFragment.class.getCanonicalName()).isVisible());
    }

    private static Intent open(String link) {
        Robolectric.buildActivity(ExportedLaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
