package net.calnevio.store.view.activity;


import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import net.calnevio.store.BackendRule;
import net.calnevio.store.LaunchApp;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.util.Md5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


/**
 * "Check version" in the settings asks the backend for the latest build, and the dialog offers the newer one it
 * holds; UPDATES downloads the stand-in's patch from the installed build, which DiffService merges into the new
 * build's package, ready to install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aNewerBuildIsOfferedAndItsPatchMergedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchApp.installStore(app, server.backend);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.check_version_layout).performClick();
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, Screens.opened(UpdateDialogActivity.class)).setup().get();
        BackendRule.await(() -> Screens.texts(dialog.getWindow().getDecorView()).contains("Faster game start and a new puzzle collection"));

        // UPDATES: the download the check held back goes to the system's download queue, the patch from 3595 to 3600
        dialog.findViewById(R.id.check_updatable_button).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        BackendRule.await(() -> downloads.getRequestCount() == 1);
        assertEquals(server.backend.baseUrl() + "files/patch/store-3595-3600.zip", shadowOf(downloads.getRequest(0)).getUri().toString());

        // the device's queue fetches it; merged into the installed package, the new build waits to be installed (9)
        LaunchApp.systemDownloads(app);
        BackendRule.await(() -> AhaUpgradeManager.getInstance().getCurrentState() == 9);
        File merged = new File(app.getExternalFilesDir("Apks"), new File(shadowOf(downloads.getRequest(0)).getDestination().getPath()).getName().replace(".apk", "") + "/new.apk");
        try (InputStream in = new URL(server.backend.baseUrl() + "files/apk/store-3600.apk").openStream()) {
            File full = File.createTempFile("store-3600", ".apk");
            java.nio.file.Files.copy(in, full.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            assertEquals(Md5Util.md5OfFile(full), Md5Util.md5OfFile(merged));
        }
    }
}
