/*
 * Each call to open() sets up a new SettingsNotificationActivity and returns its switch. The
 * second call therefore reads what the first screen saved after its click, not the same view.
 */
package net.calnevio.store.view.activity;

import android.widget.Switch;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Turning notifications off is kept: the settings screen shows it off when opened again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private static Switch open() {
        return Robolectric.setupActivity(SettingsNotificationActivity.class).findViewById(R.id.sw_receive_notification);
    }

    @Test
    public void theNotificationSwitchIsKept() {
        Switch first = open();
        // Checks that the switch starts on; if it started off, the click would turn it on and the
        // final check would fail for the wrong reason.
        assertTrue(first.isChecked());
        // On a Switch, performClick toggles the checked state, which is what the screen saves.
        first.performClick();
        assertFalse(open().isChecked());
    }
}
