/*
 * Starts an APK install: install hands runInstall to ThreadUtils.execute, and startInstall sends
 * an install-start event, then passes the paths to ApkInstaller with an InstallCallback that
 * receives the result.
 */
package net.calnevio.store.utils;

import installer.ApkInstaller;

import app.context.AppContext;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

public class InstallLauncher {
    private static void startInstall(InstallParameter parameter) {
        String[] paths = parameter.apkPaths;
        // Without paths, neither the event nor the install happens.
        if (paths == null || paths.length == 0) {
            return;
        }
        Integer appId = parameter.appId;
        EventClientProvider.getClient().newEvent()
                .setAction("Install")
                .setActionResult("Start")
                .setSource(parameter.sourceEvent instanceof Event ? (Event) parameter.sourceEvent : null)
                .setRealTime(true)
                .getHeaderElement()
                .setType("App")
                .setValue(appId == null ? null : appId.toString())
                .putExtra("pkg", parameter.packageName)
                .buildEvent();
        InstallCallback callback = new InstallCallback(parameter);
        ApkInstaller.install(AppContext.getApplication(), paths, callback);
    }

    private static void runInstall(InstallParameter parameter) {
        startInstall(parameter);
    }

    public static void install(InstallParameter parameter) {
        ThreadUtils.execute(() -> runInstall(parameter));
    }
}
