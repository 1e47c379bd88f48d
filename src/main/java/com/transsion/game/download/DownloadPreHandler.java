/*
 * Prepares a download request before it runs. execute first offers it to the downloader and throws
 * if an existing call comes back, then finds or creates the stored DownloadInfo for the request's
 * key. An existing record is updated from the request and checked on disk, giving each item a bit
 * flag: continue, partly complete or fully complete. If no item is left to download, an exception
 * reports part or full completion, and full completion first runs the install task. A new record
 * starts with every item set to continue.
 */
package com.transsion.game.download;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

public class DownloadPreHandler {
    private static final boolean DEBUG = DownloadEngine.DEBUG;
    private static final boolean DEBUG_COPY = DEBUG;

    // Per-item completion check results, combined as bit flags.
    private static final int CHECK_CONTINUE_DOWNLOAD = 1;
    private static final int CHECK_PART_COMPLETION = 2;
    private static final int CHECK_FULL_COMPLETION = 4;

    private final Downloader downloader;

    private final DownloadEventListener eventListener;

    private final DownloadPathChecker pathChecker;

    private final InstallChecker installChecker;

    private final DownloadStateManager stateManager;

    DownloadPreHandler(Downloader downloader, DownloadEventListener eventListener,
                       DownloadPathChecker pathChecker, InstallChecker installChecker,
                       DownloadStateManager stateManager) {
        this.downloader = downloader;
        this.eventListener = eventListener;
        this.pathChecker = pathChecker;
        this.installChecker = installChecker;
        this.stateManager = stateManager;
    }

    /**
     * Builds one item info per request item, in order and indexed by position, passing the
     * request's target progress in two places and zeros for the counters; a null priority becomes
     * 0.
     */
    private static DownloadInfo createDownloadInfo(String keyId, DownloadRequest request,
                                                   long enqueuedTimestamp, long now) {
        DownloadRequest.Item[] requestItems = request.getItems();
        DownloadItemInfo[] infos = new DownloadItemInfo[requestItems.length];
        for (int i = 0; i < requestItems.length; i++) {
            DownloadRequest.Item item = requestItems[i];
            infos[i] = new DownloadItemInfo(
                    item.downloadUrl,
                    item.redirectUrl,
                    keyId,
                    item.name,
                    item.hashType,
                    item.hash,
                    item.tempFilePath,
                    item.filePath,
                    0,
                    item.totalSize,
                    0,
                    i,
                    item.mimeType,
                    item.targetProgressOf10000,
                    item.targetProgressOf10000
            );
        }

        Parcelable extras = request.getExtras();
        int priority = request.priority == null ? 0 : request.priority;
        return new DownloadInfo(
                keyId,
                request.autoResume,
                priority,
                request.keyId,
                request.keyName,
                request.networkTypes,
                request.allowedOverRoaming,
                request.fromName,
                request.getFromEvent(),
                extras,
                request.maxRetryCount,
                enqueuedTimestamp,
                0,
                0,
                0,
                0,
                now,
                0,
                infos
        );
    }

    /**
     * True when any bit of mask is set; status 5 with mask 1 gives true, and with mask 2 gives
     * false.
     */
    static boolean hasFlag(int status, int mask) {
        return (status & mask) != 0;
    }

    /**
     * ORs each item's result into one mask and writes each result back into completelyStatuses,
     * which must be at least as long as info.items. An item already marked fully complete is kept
     * without touching the disk. Items whose target is 10000 or more are checked as finished
     * downloads, and the others against their temp file. Results {4, 2} give 6.
     */
    static int calcCompletelyStatus(DownloadInfo info, int[] completelyStatuses,
                                    DownloadEventListener eventListener, DownloadPathChecker pathChecker) {
        int completelyStatus = 0;
        DownloadItemInfo[] items = info.items;
        for (int i = 0, count = items.length; i < count; i++) {
            if (completelyStatuses[i] == CHECK_FULL_COMPLETION) {
                completelyStatus |= CHECK_FULL_COMPLETION;
            } else {
                DownloadItemInfo item = items[i];
                if (item.getTargetProgressOf10000() >= 10000) {
                    completelyStatuses[i] = downloadComplete(info, item, eventListener, pathChecker);
                    completelyStatus |= completelyStatuses[i];
                } else {
                    completelyStatuses[i] = checkItemStatus(item, pathChecker);
                    completelyStatus |= completelyStatuses[i];
                }
            }
            if (DEBUG) {
                Log.d("DM_PreHandler", "calcDownloadCompletelyStatus()-> " +
                        items[i].url + " = " + completelyStatusName(completelyStatuses[i]));
            }
        }
        return completelyStatus;
    }

    private int[] checkDownloadStatus(DownloadInfo info) throws DownloadPartCompletedException,
            DownloadFullCompletedException {
        int[] statuses = new int[info.items.length];
        int completelyStatus = calcCompletelyStatus(info, statuses, eventListener, pathChecker);

        // At least one item must still need downloading. {4, 2} gives 6, which has the part bit,
        // so part completion is thrown. {4, 4} gives 4, so full completion is thrown. {1, 4} gives
        // 5 and returns the statuses. With no items the mask is 0 and full completion is thrown.
        if (!hasFlag(completelyStatus, CHECK_CONTINUE_DOWNLOAD)) {
            if (hasFlag(completelyStatus, CHECK_PART_COMPLETION)) {
                throw new DownloadPartCompletedException("downloaded partial completely");
            } else {
                throw new DownloadFullCompletedException("downloaded partial completely");
            }
        }
        return statuses;
    }

    /**
     * Rejects, by IllegalArgumentException naming the request, a request with no items, or any
     * item missing its download URL, temp path or final path, or with a target of 0 or less.
     */
    public static void validateRequest(DownloadRequest request) {
        DownloadRequest.Item[] items = request.items;
        if (items.length <= 0) {
            throw new IllegalArgumentException("no items. " + request);
        }
        for (DownloadRequest.Item item : items) {
            if (TextUtils.isEmpty(item.downloadUrl)) {
                throw new IllegalArgumentException("downloadUrl is empty." + request);
            }
            if (TextUtils.isEmpty(item.tempFilePath)) {
                throw new IllegalArgumentException("tempFilePath is empty." + request);
            }
            if (TextUtils.isEmpty(item.filePath)) {
                throw new IllegalArgumentException("filePath is empty." + request);
            }
            if (item.targetProgressOf10000 <= 0) {
                throw new IllegalArgumentException("targetProgressOf10000 is " + item.targetProgressOf10000 + "." + request);
            }
        }
    }

    /**
     * Counts an item as fully complete only when the event listener reports it as downloading, its
     * final file is non-empty and the path checker accepts that file; anything else gives
     * continue.
     */
    private static int downloadComplete(DownloadInfo downloadInfo, DownloadItemInfo item,
                                        DownloadEventListener eventListener, DownloadPathChecker pathChecker) {
        if (!eventListener.isItemDownloading(downloadInfo, item)) {
            return CHECK_CONTINUE_DOWNLOAD;
        }
        String filePath = item.filePath;
        if (TextUtils.isEmpty(filePath)) {
            return CHECK_CONTINUE_DOWNLOAD;
        }
        File file = new File(filePath);
        // File.length() is 0 for a missing file, so this also covers a file that does not exist.
        if (file.length() <= 0) {
            return CHECK_CONTINUE_DOWNLOAD;
        }
        boolean valid = pathChecker.isPathValid(item, pathChecker.resolvePath(item));
        if (!valid) {
            // Both the rejected final file and its temp file are deleted before continue is
            // returned; the delete results are only logged.
            boolean deleted = file.delete();
            if (DEBUG) {
                Log.d("DM_PreHandler", "downloadComplete()-> delete<" + file.getAbsolutePath() + "> = " + deleted);
            }
            file = new File(item.tempFilePath);
            if (file.exists()) {
                deleted = file.delete();
                if (DEBUG) {
                    Log.d("DM_PreHandler", "downloadComplete()-> delete<" + file.getAbsolutePath() + "> = " + deleted);
                }
            }
        }
        return valid ? CHECK_FULL_COMPLETION : CHECK_CONTINUE_DOWNLOAD;
    }

    /**
     * A valid non-empty final file means full completion. Otherwise the temp file's length goes to
     * isProgressReached, giving part completion when the target is reached, and continue when it
     * is not or the temp file is missing. Unlike downloadComplete, this leaves an invalid final
     * file in place.
     */
    private static int checkItemStatus(DownloadItemInfo item, DownloadPathChecker pathChecker) {
        String filePath = item.filePath;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            long fileLength = file.length();
            if (file.exists() && fileLength > 0) {
                boolean valid = pathChecker.isPathValid(item, pathChecker.resolvePath(item));
                if (valid) {
                    return CHECK_FULL_COMPLETION;
                }
            }
        }
        File file = new File(item.tempFilePath);
        if (!file.exists()) {
            return CHECK_CONTINUE_DOWNLOAD;
        }
        long progress = file.length();
        boolean reached = DownloadProgressUtils.isProgressReached(item, progress, item.getTotalSize());
        if (reached) {
            return CHECK_PART_COMPLETION;
        } else {
            return CHECK_CONTINUE_DOWNLOAD;
        }
    }

    // Millisecond time extended with sub-millisecond digits of the nano clock, used as enqueue order.
    public static long nanoTimeKey(long currentTimeMillis) {
        // Millis 1000 gives 1,000,000,000 plus the nano clock modulo 1,000,000. The remainder
        // keeps the sign of System.nanoTime(), so the added part lies between -999,999 and
        // 999,999.
        return currentTimeMillis * 1000000L + (System.nanoTime() % 1000000L);
    }

    /**
     * Runs upgradeInfo on the queued task's info with no install result and returns, rather than
     * throws, the exception: UpgradeExistException when anything changed, ExistException
     * otherwise.
     */
    public static RuntimeException buildExistException(DownloadRequest request, DownloadInfo info,
                                                       DownloadEventListener eventListener) {
        boolean upgrade = upgradeInfo(request, info, eventListener, null);
        if (upgrade) {
            return new UpgradeExistException("upgrade download info success");
        } else {
            return new ExistException("check has exist in download queue");
        }
    }

    /**
     * Single flags map to their names. Combinations are joined with " | " and the trailing three
     * characters are cut, so 5 gives CHECK_FULL_COMPLETION | CHECK_CONTINUE_DOWNLOAD. A value of 0
     * gives "completelyStatus = 0".
     */
    private static String completelyStatusName(int completelyStatus) {
        if (completelyStatus == CHECK_FULL_COMPLETION) {
            return "CHECK_FULL_COMPLETION";
        } else if (completelyStatus == CHECK_CONTINUE_DOWNLOAD) {
            return "CHECK_CONTINUE_DOWNLOAD";
        } else if (completelyStatus == CHECK_PART_COMPLETION) {
            return "CHECK_PART_COMPLETION";
        } else {
            StringBuilder builder = new StringBuilder();
            if (hasFlag(completelyStatus, CHECK_FULL_COMPLETION)) {
                builder.append("CHECK_FULL_COMPLETION | ");
            }
            if (hasFlag(completelyStatus, CHECK_CONTINUE_DOWNLOAD)) {
                builder.append("CHECK_CONTINUE_DOWNLOAD | ");
            }
            if (hasFlag(completelyStatus, CHECK_PART_COMPLETION)) {
                builder.append("CHECK_PART_COMPLETION | ");
            }
            int length = builder.length();
            if (builder.length() > 0) {
                builder.delete(length - 3, length);
            } else {
                builder.append("completelyStatus = ").append(completelyStatus);
            }
            return builder.toString();
        }
    }

    /**
     * Every RuntimeException from the status check is rethrown. For full completion with an
     * install checker present, an InstallTask's run() is first called directly on this thread.
     */
    private int[] checkAndInstall(DownloadInfo info) throws DownloadPartCompletedException, DownloadFullCompletedException {
        RuntimeException exception = null;
        int[] statuses = null;
        try {
            statuses = checkDownloadStatus(info);
        } catch (RuntimeException e) {
            exception = e;
        }

        if (exception != null) {
            if (exception instanceof DownloadFullCompletedException) {
                if (installChecker != null) {
                    new InstallTask(installChecker, info, stateManager).run();
                }
            }
            throw exception;
        }
        return statuses;
    }

    /**
     * Returns the checker's result, or null when there is no checker. It throws InstalledException
     * when the result says the app is installed and not updatable; downloadInfo is null for a new
     * task.
     */
    private InstallChecker.InstalledResult requireNotInstall(DownloadRequest request,
                                                            DownloadInfo downloadInfo)
            throws InstalledException {
        InstallChecker.InstalledResult installedResult = null;
        if (installChecker != null) {
            installedResult = installChecker.checkInstalledFor(request, downloadInfo);
            if (DEBUG) {
                Log.d("DM_PreHandler", "requireNotInstall()-> installedResult = " + installedResult);
            }
            if (installedResult != null && !installedResult.updatable) {
                throw new InstalledException(request.keyId + " has installed");
            }
        }
        return installedResult;
    }

    /**
     * Merges a repeated request into an existing record and returns whether anything changed. Item
     * counts must match, or IllegalStateException is thrown. Auto-resume can only be switched on,
     * and item targets can only be raised.
     */
    public static boolean upgradeInfo(DownloadRequest request, DownloadInfo downloadInfo,
                                      DownloadEventListener eventListener, InstallChecker.InstalledResult installedResult) {
        DownloadRequest.Item[] twItems = request.items;
        DownloadItemInfo[] items = downloadInfo.items;
        int count = twItems.length;
        if (count != items.length) {
            throw new IllegalStateException("item length not equals. " + request + " , " + downloadInfo);
        }

        Integer autoResume = null;
        if (!downloadInfo.isAutoResume() && request.autoResume) {
            downloadInfo.setAutoResume(true);
            autoResume = 1;
        }

        // A null request priority leaves the stored priority unchanged.
        Integer priority = request.priority;

        boolean changePriority = priority != null && priority != downloadInfo.getPriority();
        if (changePriority) {
            downloadInfo.setPriority(priority);
        }

        LinkedList<DownloadItemInfo> changeItems = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            DownloadRequest.Item twItem = twItems[i];
            DownloadItemInfo item = items[i];
            if (twItem.targetProgressOf10000 > item.getTargetProgressOf10000()) {
                item.setTargetProgressOf10000(twItem.targetProgressOf10000);
                changeItems.add(item);
            }
        }

        Parcelable originExtras = downloadInfo.getExtras();
        Parcelable newExtras = eventListener.buildTaskParcel(request, downloadInfo, installedResult);
        // Extras are compared by reference, so a new but equal parcel from buildTaskParcel still
        // counts as a change and replaces the old one.
        boolean changeExtras = originExtras != newExtras;

        if (changeExtras) {
            downloadInfo.setExtras(newExtras);
        }

        // Fires whenever the request carries a priority, even one equal to the stored value.
        // Request 3 against stored 3 notifies, yet does not count as a change in the return value.
        if (autoResume != null || priority != null) {
            eventListener.onTaskSpeedChanged(downloadInfo, autoResume, priority,
                    downloadInfo.getEnqueuedSequence());
        }

        // Each raised item is reported to onItemRemoved with its new target.
        if (changeItems.size() > 0) {
            for (DownloadItemInfo item : changeItems) {
                eventListener.onItemRemoved(item, item.getTargetProgressOf10000());
            }
        }
        return autoResume != null || changePriority || changeItems.size() > 0 || changeExtras;
    }

    /**
     * The queue check runs before any other validation, so a queued duplicate is reported as
     * existing even with illegal network types. The install check runs before an existing record
     * is updated, and validateRequest runs only for new tasks.
     */
    public PreHandleResult execute(String keyId, DownloadRequest request) throws RuntimeException {
        if (DEBUG) {
            Log.d("DM_PreHandler", "execute()-> start execute pre handle keyId = " +
                    request.keyId + " , priority = " + request.priority +
                    " , improveToHeadOnPriority = " + request.improveToHeadOnPriority + " , " +
                    Arrays.toString(request.items));
        }

        long now = System.currentTimeMillis();
        // The same sequence is offered to the downloader and stored on an existing record below.
        long enqueuedSequence = nanoTimeKey(now);

        DownloadCall.AsyncCall preCall = downloader.updatePriorityAndOffer(keyId, request, enqueuedSequence);
        boolean exist = preCall != null;

        if (DEBUG) {
            Log.d("DM_PreHandler", "execute()-> " + request.keyId + " exist = " + exist);
        }
        if (exist) {
            throw buildExistException(request, preCall.getDownloadInfo(), eventListener);
        }

        if (request.networkTypes == 0) {
            throw new IllegalArgumentException("networkTypes is illegal. " + request);
        }

        DownloadInfo downloadInfo = eventListener.findTaskByUrl(keyId);
        // A stored record at state 30 or above is handed to onTaskSaved and replaced by a new one
        // only when the request has no downloadId; with one, the old record is reused and
        // upgraded.
        if (downloadInfo != null && downloadInfo.getState() >= 30) {
            if (TextUtils.isEmpty(request.downloadId)) {
                eventListener.onTaskSaved(downloadInfo);
                downloadInfo = null;
                if (DEBUG) {
                    Log.d("DM_PreHandler", "execute() -> find downloaded record. remove and recreated");
                }
            }
        }

        boolean firstCreateTask = downloadInfo == null;
        if (DEBUG) {
            Log.d("DM_PreHandler", "execute() -> firstCreateTask = " + firstCreateTask);
        }

        InstallChecker.InstalledResult installedResult = requireNotInstall(request, downloadInfo);

        int[] statuses = null;
        if (!firstCreateTask) {
            downloadInfo.setEnqueuedSequence(enqueuedSequence);
            boolean upgrade = upgradeInfo(request, downloadInfo, eventListener, installedResult);
            if (DEBUG) {
                Log.d("DM_PreHandler", "execute()-> upgrade record = " + upgrade);
            }
            // This may throw part or full completion instead of returning, in which case no result
            // is built.
            statuses = checkAndInstall(downloadInfo);
        }

        DownloadRequest.DownloadRequestBuilder builder = request.toBuilder();
        if (firstCreateTask) {
            validateRequest(request);
            // A new task's download id is its key.
            builder.setDownloadId(keyId);
            downloadInfo = createDownloadInfo(keyId, request, now, enqueuedSequence);
            statuses = new int[downloadInfo.items.length];
            for (int i = 0; i < downloadInfo.items.length; i++) {
                statuses[i] = CHECK_CONTINUE_DOWNLOAD;
            }

            eventListener.removeTask(downloadInfo);

            if (DEBUG) {
                Log.d("DM_PreHandler", "execute()-> create task " + downloadInfo.keyId +
                        " , from name = " + downloadInfo.fromName);
            }
        } else {
            builder.setDownloadId(downloadInfo.downloadId);
        }
        if (DEBUG_COPY) {
            Log.d("DM_PreHandler", "execute()-> keyId = " + request.keyId +
                    " , firstCreateTask = " + firstCreateTask + " , nowNanos = " + enqueuedSequence);
        }
        return new PreHandleResult(firstCreateTask, builder.build(), downloadInfo, statuses);
    }

    /**
     * Result of execute. firstCreateTask tells whether the info was newly built, the request is
     * rebuilt with the download id set, and statuses holds one completion flag per item of info.
     */
    public static class PreHandleResult {
        public final boolean firstCreateTask;
        public final DownloadRequest request;
        public final DownloadInfo info;
        public final int[] statuses;

        public PreHandleResult(boolean firstCreateTask, DownloadRequest request,
                               DownloadInfo info, int[] statuses) {
            this.firstCreateTask = firstCreateTask;
            this.request = request;
            this.info = info;
            this.statuses = statuses;
        }
    }
}
