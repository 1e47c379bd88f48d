/*
 * Streams every given APK file into one PackageInstaller session, then commits it with a broadcast
 * PendingIntent aimed at a receiver registered for that session alone. Each status broadcast is
 * forwarded to the listener. The receiver stays while the status is pending user action and is
 * removed on the first other status. Any exception while creating, writing or committing abandons
 * the session and reports STATUS_FAILURE at once.
 */
package installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import install.InstallListener;

/**
 * Installs APK files (a package and its splits) through the system PackageInstaller and tells the
 * listener the session's result: the key "install_<session>_<package>_<versionCode>", the package,
 * the PackageInstaller status and its message. When the system asks the user to confirm, its
 * screen is started and the final result follows.
 */
public class ApkInstaller {

    public static void install(Context context, String[] paths, InstallListener listener) {
        Context app = context.getApplicationContext();
        // Package and version come from the first path only; with no paths or an unreadable
        // archive the key reads like install_12_null_0.
        PackageInfo info = paths.length == 0 ? null : app.getPackageManager().getPackageArchiveInfo(paths[0], 0);
        String pkg = info == null ? null : info.packageName;
        long versionCode = info == null ? 0 : info.versionCode;
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // -1 means no session exists yet, so the failure path knows whether there is one to
        // abandon.
        int sessionId = -1;
        try {
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            sessionId = installer.createSession(params);
            final String key = "install_" + sessionId + "_" + pkg + "_" + versionCode;
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                for (int i = 0; i < paths.length; i++) {
                    File file = new File(paths[i]);
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = session.openWrite("apk" + i, 0, file.length())) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        // fsync before the stream closes makes the written bytes durable before
                        // commit.
                        session.fsync(out);
                    }
                }
                // The session id in the action and in the request code keeps concurrent installs
                // apart, so each receiver matches only its own session's broadcasts.
                String action = app.getPackageName() + ".INSTALL_RESULT." + sessionId;
                app.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                        // Pending user action is not final: the confirm screen is started from a
                        // non-activity context, which needs NEW_TASK, and the listener hears this
                        // status as well as the later one.
                        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                            if (confirm != null) {
                                ctx.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        } else {
                            ctx.unregisterReceiver(this);
                        }
                        if (listener != null) {
                            listener.onInstall(ctx, key, pkg, status, message);
                        }
                    }
                }, new IntentFilter(action));
                // From Android 12 the mutability must be stated, and the intent has to be mutable
                // because the installer adds the status extras to it.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                PendingIntent sender = PendingIntent.getBroadcast(app, sessionId,
                        new Intent(action).setPackage(app.getPackageName()), flags);
                session.commit(sender.getIntentSender());
            }
        } catch (Exception e) {
            // A failure while abandoning is ignored so the listener still hears the original
            // error.
            if (sessionId >= 0) {
                try {
                    installer.abandonSession(sessionId);
                } catch (Exception ignored) {
                }
            }
            if (listener != null) {
                listener.onInstall(app, "install_" + sessionId + "_" + pkg + "_" + versionCode, pkg,
                        PackageInstaller.STATUS_FAILURE, e.getMessage());
            }
        }
    }
}
