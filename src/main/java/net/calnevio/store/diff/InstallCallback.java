package net.calnevio.store.diff;

import android.content.Context;

import net.calnevio.store.utils.InstallLauncher;
import net.calnevio.store.utils.InstallParameter;

/**
 * Installs the checked package of one request (task) from apkPath.
 */
public class InstallCallback {
    public final DiffRequest2 task;
    private final String apkPath;

    public InstallCallback(DiffRequest2 task, String apkPath) {
        this.task = task;
        this.apkPath = apkPath;
    }

    /**
     * silent tells that the app is in the background; the installer is the same.
     */
    public void onInstall(Context context, boolean silent) {
        InstallParameter parameter = new InstallParameter();
        parameter.apkPaths = new String[]{apkPath};
        parameter.packageName = context == null ? null : context.getPackageName();
        parameter.sourceEvent = task.event;
        InstallLauncher.install(parameter);
    }
}
