package net.calnevio.store.view.activity;


import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** J23: "check version" in the settings asks the backend for the latest build, and the dialog offers the newer one it holds. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aNewerBuildIsOffered() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.check_version_layout).performClick();
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, Screens.opened(UpdateDialogActivity.class)).setup().get();
        BackendRule.await(() -> Screens.texts(dialog.getWindow().getDecorView()).contains("Faster game start and a new puzzle collection"));
    }
}
