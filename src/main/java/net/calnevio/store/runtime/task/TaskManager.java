package net.calnevio.store.runtime.task;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.mydownload.MyDownloadExtra;

/**
 * The H5 game packages: whether a game's page is installed, and installing a package whose zip is
 * already at hand (a bundled one, or a finished download).
 */
public final class TaskManager {
    private TaskManager() {
    }

    public static boolean isReady(String link) {
        return H5PackageManager.isH5GameInstalled(link);
    }

    /** @return null when installed, else what failed */
    public static Throwable addDownload(DownloadInfo downloadInfo, MyDownloadExtra extra, boolean finished) {
        if (!finished) {
            return new IllegalStateException("download " + downloadInfo.downloadId + " not finished");
        }
        return H5PackageManager.installDownload(downloadInfo, extra, false);
    }
}
