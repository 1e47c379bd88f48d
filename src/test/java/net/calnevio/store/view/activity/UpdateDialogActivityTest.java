package net.calnevio.store.view.activity;


import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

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
import org.robolectric.annotation.GraphicsMode;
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

    /** Run with the start's graphics (LaunchApp's), which gives it an app of its own: the app's singletons would keep the other case's update. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePatchTheCheckHeldBackIsDownloadedOnceWhenTheUserInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchApp.installStore(app, server.backend);
        UpdateDialogActivity dialog = Robolectric.setupActivity(UpdateDialogActivity.class);
        BackendRule.await(() -> Screens.texts(dialog.getWindow().getDecorView()).contains("Faster game start and a new puzzle collection"));
        // as the start's wait: the check goes on to the patch (the stand-in's HEAD of it) and holds its download back for UPDATES
        for (int i = 0; i < 30; i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.check_updatable_button).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        BackendRule.await(() -> downloads.getRequestCount() > 0);
        LaunchApp.systemDownloads(app);
        BackendRule.await(() -> AhaUpgradeManager.getInstance().getCurrentState() == 9);
        dialog.findViewById(R.id.downloaded_install_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("downloads of the patch in the system's queue", 1, downloads.getRequestCount());
    }
}
