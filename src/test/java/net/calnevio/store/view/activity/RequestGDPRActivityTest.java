/*
 * Two Robolectric cases drive the consent dialog that RequestGDPRActivity shows once it is set up.
 * Each case taps one button in the dialog and drains the main looper so the work the click posted
 * runs. It then reads the "gdpr_sp" flag from the default key-value store and checks which
 * activities are finishing. The decline case first builds MainActivity, so a second screen exists
 * whose finishing shows the decline reaches past the consent screen.
 */
package net.calnevio.store.view.activity;

import android.app.Dialog;
import android.os.Looper;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.storage.KvStores;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent screen stores the user's consent and closes; declining stores nothing and closes every screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestGDPRActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void agreeingStoresTheConsentAndCloses() {
        RequestGDPRActivity activity = Robolectric.setupActivity(RequestGDPRActivity.class);
        // The dialog shown most recently, which is the consent dialog because setupActivity has
        // already taken the activity through resume.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        // Runs the tasks the click queued on the main thread; without this, neither the store
        // write nor finish() would have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        // With a default of false, a key that was never written reads as "not agreed", so only an
        // actual write of true passes.
        assertTrue(KvStores.defaultStore().getBoolean("gdpr_sp", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningStoresNothingAndClosesEveryScreen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls until the main screen has built its floating widget, so it is fully set up before
        // the consent screen opens above it.
        BackendRule.await(() -> main.get().findViewById(R.id.rl_floating_popup_widget) != null);
        RequestGDPRActivity activity = Robolectric.setupActivity(RequestGDPRActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An absent key and a stored false both read false here, so "stores nothing" is checked
        // only as "not true".
        assertFalse(KvStores.defaultStore().getBoolean("gdpr_sp", false));
        assertTrue(activity.isFinishing());
        assertTrue(main.get().isFinishing());
        // the closed main screen goes, with its home page and floating widget
        main.pause().stop().destroy();
    }
}
