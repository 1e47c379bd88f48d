package net.calnevio.store.diff;

import android.app.Application;

import net.calnevio.store.BackendRule;
import net.calnevio.store.LaunchApp;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.util.Md5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.model.Flag;
import model.PatchRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A downloaded self-update patch (the stand-in's, made from its packages) is merged by DiffService into the
 * installed package, and the merged file goes on to install; a patch that doesn't fit the installed package is
 * deleted and the full package is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustInstallCallTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private final List<DiffTask> next = new ArrayList<>();
    private final List<PatchRequest> chosen = new ArrayList<>();
    private final List<DiffRequest2> installs = new ArrayList<>();

    private final AdjustCallback callback = new AdjustCallback() {
        public Flag findCachedDownload(DiffTask task, String url) { return null; }
        public void handleDownloadResult(DiffTask task, PatchRequest strategy) { next.add(task); chosen.add(strategy); }
        public boolean isSilentInstallEnabled(DiffTask task) { return true; }
        public void onSilentInstallRequested(DiffRequest2 request, InstallCallback callback) { installs.add(request); }
        public void onDownloadCancelled(DiffTask task) { }
        public boolean shouldDownloadAgain(DiffTask oldTask) { return false; }
    };

    /** The stand-in's file at that path, downloaded into the app's files, as the system download leaves it. */
    private File download(String path) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade/" + path.substring(path.lastIndexOf('/') + 1));
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(server.backend.baseUrl() + path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private ApkInfo apk() {
        ApkInfo apk = new ApkInfo();
        apk.vc = 3600;
        apk.vn = "6.6.28.0";
        apk.downloadUrl = server.backend.baseUrl() + "files/apk/store-3600.apk";
        return apk;
    }

    @Test
    public void aPatchIsMergedIntoTheInstalledPackageAndGoesOnToInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchApp.installStore(app, server.backend);
        File zip = download("files/patch/store-3595-3600.zip");
        DiffRequest2 patch = new DiffRequest2.Builder(apk(), false).downloadedPath(zip.getPath())
                .downloadUrl(server.backend.baseUrl() + "files/patch/store-3595-3600.zip").build();

        AdjustDownload.getInstance().newInstallCall(patch).enqueue(callback);
        BackendRule.await(() -> installs.size() == 1);

        // the merged package beside the unzipped patch is the new version's, byte for byte
        File merged = new File(zip.getParentFile(), "store-3595-3600/new.apk");
        assertEquals(Md5Util.md5OfFile(download("files/apk/store-3600.apk")), Md5Util.md5OfFile(merged));
        assertTrue(chosen.isEmpty());
    }

    @Test
    public void aPatchThatDoesNotFitTheInstalledPackageFallsBackToTheFullPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchApp.installStore(app, server.backend);
        // made for the 3600 package, where 3595 is installed
        File zip = download("files/patch/store-3600-3595.zip");
        ApkInfo apk = apk();
        DiffRequest2 patch = new DiffRequest2.Builder(apk, false).downloadedPath(zip.getPath())
                .downloadUrl(server.backend.baseUrl() + "files/patch/store-3600-3595.zip").build();

        AdjustDownload.getInstance().newInstallCall(patch).enqueue(callback);
        BackendRule.await(() -> chosen.size() == 1);

        assertTrue(chosen.get(0).isPatch); // the full package, from its own address
        assertEquals(apk.downloadUrl, chosen.get(0).downloadUrl);
        assertFalse(zip.exists());
        assertTrue(installs.isEmpty());
        // why: the merge's own answer, as DiffService's PatchApplier gave it
        assertEquals("old file hash mismatch", next.get(0).event.resultError);
    }
}
