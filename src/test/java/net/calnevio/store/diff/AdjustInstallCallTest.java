package net.calnevio.store.diff;

import android.app.Application;

import net.calnevio.store.BackendRule;
import net.calnevio.store.bean.ApkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.model.Flag;
import model.PatchRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J23: a downloaded self-update patch is merged by DiffService; when the merge fails, the patch is deleted and the full package is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class AdjustInstallCallTest {

    @Test
    public void aPatchThatDiffServiceCannotMergeFallsBackToTheFullPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getFilesDir(), "upgrade/store-3600.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"patchName\":\"store.patch\"}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("store.patch"));
            out.write(new byte[] {1, 2, 3});
        }
        ApkInfo apk = new ApkInfo();
        apk.vc = 3600;
        apk.vn = "3.6.0";
        apk.downloadUrl = "http://127.0.0.1/files/apk/store-3600.apk";
        DiffRequest2 patch = new DiffRequest2.Builder(apk, false).downloadedPath(zip.getPath())
                .downloadUrl("http://127.0.0.1/files/patch/store-3600.zip").build();

        List<DiffTask> next = new ArrayList<>();
        List<PatchRequest> chosen = new ArrayList<>();
        AdjustDownload.getInstance().newInstallCall(patch).enqueue(new AdjustCallback() {
            public Flag findCachedDownload(DiffTask task, String url) { return null; }
            public void handleDownloadResult(DiffTask task, PatchRequest strategy) { next.add(task); chosen.add(strategy); }
            public boolean isSilentInstallEnabled(DiffTask task) { return true; }
            public void onSilentInstallRequested(DiffRequest2 request, InstallCallback callback) { }
            public void onDownloadCancelled(DiffTask task) { }
            public boolean shouldDownloadAgain(DiffTask oldTask) { return false; }
        });
        BackendRule.await(() -> chosen.size() == 1);

        assertTrue(chosen.get(0).isPatch); // the full package, from its own address
        assertEquals(apk.downloadUrl, chosen.get(0).downloadUrl);
        assertFalse(zip.exists());
        // why: the merge's own failure, as DiffService's PatchApplier answered it
        assertEquals("no patch engine", next.get(0).event.resultError);
    }
}
