/*
 * Checks whether a download is installed, and when there is no result or the result is updatable
 * it sets status 40 and starts the install, passing itself as the callback. The callback then sets
 * status 50 on success or 45 on failure.
 */
package com.transsion.game.download;

public class InstallTask implements Runnable, InstallChecker.InstallCallback {

    private final InstallChecker installer;
    private final DownloadInfo downloadInfo;
    private final DownloadStateManager stateManager;

    public InstallTask(InstallChecker installer, DownloadInfo info, DownloadStateManager stateManager) {
        this.installer = installer;
        downloadInfo = info;
        this.stateManager = stateManager;
    }

    @Override
    public void failure(Throwable throwable) {
        stateManager.setStatus(downloadInfo, 45);
    }

    @Override
    public void run() {
        InstallChecker.InstalledResult result = installer.checkInstalled(downloadInfo);
        // An installed result that is not updatable leaves the status unchanged.
        if (result == null || result.updatable) {
            stateManager.setStatus(downloadInfo, 40);
            installer.install(downloadInfo, this);
        }
    }

    @Override
    public void successful() {
        stateManager.setStatus(downloadInfo, 50);
    }
}
