/*
 * Opens H5Activity with a URL in the "key.data" extra and reads the last URL its WebView loaded
 * through Robolectric's shadow. page builds the intent and open runs the full lifecycle. A refused
 * URL shows up as the activity finishing itself during setup.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page loads the web page it is given, and refuses local files and a blocked host. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Builds the launch intent with the URL under "key.data", the extra H5Activity reads; every
     * test goes through it, so the key is kept in one place.
     */
    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("key.data", url);
    }

    private static H5Activity open(String url) {
        return Robolectric.buildActivity(H5Activity.class, page(url)).setup().get();
    }

    @Test
    public void theGivenPageIsLoaded() {
        // a page of another site than the points centre (which every host of the local setting names)
        String url = "http://localhost:" + server.backend.port() + "/games/";
        H5Activity activity = open(url);
        WebView web = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anotherPageForTheOpenScreenIsLoaded() {
        String url = "http://localhost:" + server.backend.port() + "/games/";
        ActivityController<H5Activity> screen = Robolectric.buildActivity(H5Activity.class, page(url)).setup();
        // newIntent hands the second URL to the activity that already exists instead of starting
        // another one. Idling the main looper then runs any load posted to it before the check.
        screen.newIntent(page(url + "?page=2"));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = Screens.find(screen.get().getWindow().getDecorView(), WebView.class);
        assertEquals(url + "?page=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void localFilesAndTheBlockedHostAreRefused() {
        // After setup the activity must be finishing for every case: a file scheme, a content
        // scheme, the refused host, and an empty string.
        for (String url : new String[] {"file:///sdcard/x.html", "content://some.provider/x", "https://www.hhacked.com/", ""}) {
            // The URL is the assertion message, so a failure names the case that loaded instead of
            // closing.
            assertTrue(url, open(url).isFinishing());
        }
    }
}
