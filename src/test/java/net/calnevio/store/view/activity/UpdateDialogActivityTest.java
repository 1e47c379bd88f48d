package net.calnevio.store.view.activity;


import android.app.DownloadManager;
import android.content.Context;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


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

        // UPDATES: the download the check held back goes to the system's download queue
        dialog.findViewById(R.id.check_updatable_button).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        BackendRule.await(() -> downloads.getRequestCount() == 1);
        assertEquals(server.backend.baseUrl() + "files/apk/store-3600.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
