/*
 * Sets up by hand a downloaded APK that is not installed and follows it through the installer
 * dialog to the package installer. The test writes a small file and registers a package name for
 * its path with the shadow package manager. It stores a download record and its file row through
 * the download DAO and listens for install sessions. Opening the dialog, clicking install all and
 * launching the InstallProxyActivity it starts must end in a session that finished successfully.
 */
package net.calnevio.store.view.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Looper;

import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

import static org.robolectric.Shadows.shadowOf;

/** A downloaded APK not installed is listed by the installer dialog, and "install all" hands it to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class InstallerDialogActivityTest {
    @Test
    public void aPendingInstallIsListedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "ninja.apk");
        // Only the file's existence and path matter here, because the package name comes from the
        // archive info registered below.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.ninja";
        // For this path the shadow returns this PackageInfo, so the dialog gets a package name
        // without a real parse.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        // The record and the file row share the id "d201", which links them; keyName is the text
        // the dialog is awaited to show.
        DownloadRecordTable record = new DownloadRecordTable("d201");
        record.keyId = "201";
        record.keyName = "Ninja Run";
        record.state = 30;
        DownloadFileTable file = new DownloadFileTable("d201", "http://127.0.0.1/ninja.apk");
        file.filePath = apk.getPath();
        DownloadDao dao = DownloadDaoHolder.getDaos2().getDao();
        // The inserts run on a separate thread, and get() blocks until both are done, so the rows
        // exist before the dialog queries them. get() also rethrows any insert failure.
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertRecord(record);
            dao.insertFiles(new DownloadFileTable[]{file});
        }).get();

        // A one-element array lets the anonymous callback set a flag that the final await reads.
        boolean[] installed = {false};
        app.getPackageManager().getPackageInstaller().registerSessionCallback(new PackageInstaller.SessionCallback() {
            @Override public void onCreated(int id) { }
            @Override public void onBadgingChanged(int id) { }
            @Override public void onActiveChanged(int id, boolean active) { }
            @Override public void onProgressChanged(int id, float progress) { }
            // Only onFinished matters: it records whether the session succeeded.
            @Override public void onFinished(int id, boolean success) { installed[0] = success; }
        }, new Handler(Looper.getMainLooper()));

        InstallerDialogActivity dialog = Robolectric.buildActivity(InstallerDialogActivity.class).setup().get();
        BackendRule.await(() -> Screens.texts(dialog.getWindow().getDecorView()).contains("Ninja Run"));
        // Install all does not install by itself; it starts InstallProxyActivity, which the test
        // must create from the captured intent for a session to be made.
        dialog.findViewById(R.id.tv_install_all).performClick();
        Intent proxy = Screens.opened(InstallProxyActivity.class);
        Robolectric.buildActivity(InstallProxyActivity.class, proxy).setup();
        // Passes only once a session has finished with success true.
        BackendRule.await(() -> installed[0]);
    }
}
