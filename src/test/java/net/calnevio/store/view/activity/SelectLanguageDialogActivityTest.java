/*
 * The case builds the dialog activity and clicks the third row of its language list. It lets the
 * main looper run the work that was queued, then reads the language from LocaleInfo and checks
 * that the dialog is finishing.
 */
package net.calnevio.store.view.activity;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.LocaleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a language in the dialog switches the app's locale (through LocaleChangedService) and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageDialogActivityTest {
    @Test
    public void thePickedLanguageBecomesTheAppsLocale() {
        SelectLanguageDialogActivity dialog = Robolectric.buildActivity(SelectLanguageDialogActivity.class).setup().get();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        // Index 2 is "ar" in the row order system, en, ar, ur. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out, so this needs the row on screen after setup.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick(); // system, en, ar, ur
        // Drains the queued locale change and finish() before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ar", LocaleInfo.getLanguage());
        assertTrue(dialog.isFinishing());
    }
}
