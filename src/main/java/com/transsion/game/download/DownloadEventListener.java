/*
 * Declares the callbacks a download listener receives and the few operations it must supply.
 * Item-level events report additions, progress, completion, status changes, removal, resumption
 * and retries for one DownloadItemInfo within a DownloadInfo task. Task-level events report
 * failure, pause, speed, saving and overall status. An implementation also answers lookups by URL
 * and whether an item is downloading, removes tasks, and builds a Parcelable from a request, task
 * and install check result.
 */
package com.transsion.game.download;

import android.os.Parcelable;

public interface DownloadEventListener {

    /**
     * The item index is declared long here and in onItemResumed, but int in the progress,
     * completed, removed and retry callbacks, so implementations keep each signature's own type.
     */
    void onItemAdded(DownloadInfo downloadInfo,
                     int totalCount,
                     DownloadItemInfo downloadItemInfo,
                     long itemIndex);

    void onItemProgressUpdated(DownloadInfo downloadInfo,
                               DownloadItemInfo downloadItemInfo,
                               int totalCount,
                               int itemIndex,
                               long completedSize,
                               long totalSize,
                               int progress);

    void onItemCompleted(DownloadInfo downloadInfo,
                         DownloadItemInfo downloadItemInfo,
                         long totalCount,
                         int itemIndex);

    void onItemStatusChanged(DownloadInfo downloadInfo,
                             int totalCount,
                             DownloadItemInfo downloadItemInfo);

    void onTaskFailed(DownloadInfo downloadInfo, int completedSize, long totalSize);

    void onTaskPaused(DownloadInfo downloadInfo, int completedSize, long totalSize);

    void onItemRemoved(DownloadItemInfo downloadItemInfo, int itemIndex);

    void onItemResumed(DownloadInfo downloadInfo,
                       DownloadItemInfo downloadItemInfo,
                       long itemIndex);


    DownloadInfo findTaskByUrl(String url);

    void removeTask(DownloadInfo downloadInfo);

    boolean isItemDownloading(DownloadInfo downloadInfo, DownloadItemInfo downloadItemInfo);

    void onItemRetry(DownloadInfo downloadInfo,
                     int itemIndex,
                     DownloadItemInfo downloadItemInfo,
                     Long delay,
                     Long retryCount,
                     long totalRetries);

    void onTaskSpeedChanged(DownloadInfo downloadInfo,
                            Integer speedBps,
                            Integer etaSeconds,
                            long tag);

    /**
     * Combines the request, its task and the InstallChecker result into one Parcelable object.
     */
    Parcelable buildTaskParcel(DownloadRequest downloadRequest,
                               DownloadInfo downloadInfo,
                               InstallChecker.InstalledResult installedResult);

    void onTaskSaved(DownloadInfo downloadInfo);

    void onTaskStatusChanged(DownloadInfo downloadInfo,
                             int taskStatus,
                             long totalItems,
                             long completedItems);
}
