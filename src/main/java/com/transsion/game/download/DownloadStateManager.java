/*
 * Turns engine callbacks about a download into status codes, stores them on the DownloadInfo, and
 * publishes a DownloadState for each tracked Parcelable while reporting matching events. Most
 * package-private on* methods follow the same path: set the state and times on the DownloadInfo,
 * convert it to its Parcelable key, push the state through the DownloadStateNotifier, and call the
 * event listener. Observers subscribe per Parcelable key. The notifier is built with a factory
 * whose live data computes a starting state on the executor from the converter, the install
 * checker and the downloader's active calls.
 */
package com.transsion.game.download;

import android.os.Parcelable;
import android.util.Log;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.concurrent.Executor;

public class DownloadStateManager {
    private static final boolean debug = DownloadEngine.DEBUG;

    private final Downloader downloader;
    private final DownloadInfoConverter infoConverter;
    private final InstallChecker installPolicy;
    /**
     * Owned by this manager and built with a factory bound to it. This lets each live data it
     * creates reach the converter, install checker, downloader and executor.
     */
    private final DownloadStateNotifier stateCache;
    private final Executor executor;
    private final DownloadEventListener eventReporter;

    public DownloadStateManager(Downloader downloader, DownloadInfoConverter infoConverter, InstallChecker installPolicy, Executor executor, DownloadEventListener eventReporter) {
        this.downloader = downloader;
        this.infoConverter = infoConverter;
        this.installPolicy = installPolicy;
        this.stateCache = new DownloadStateNotifier(new LiveDataFactory(this));
        this.executor = executor;
        this.eventReporter = eventReporter;
    }

    public void observeState(Parcelable parcelable, androidx.lifecycle.Observer<DownloadState> observer) {
        stateCache.observe2(parcelable, observer);
    }

    public void removeStateObserver(Parcelable parcelable, androidx.lifecycle.Observer<DownloadState> observer) {
        stateCache.removeObserver(parcelable, observer);
    }

    /**
     * A null downloadedTime keeps the stored cumulative time. Without an install checker the state
     * is always 0 (NOT_DOWNLOADED). With one, an installed package that is not updatable gives 50
     * (INSTALLED), and anything else gives 0.
     */
    void onPreparing(DownloadInfo downloadInfo, Long downloadedTime) {
        int state;
        InstallChecker.InstalledResult installedResult = installPolicy == null ? null : installPolicy.checkInstalled(downloadInfo);
        if (installedResult != null && !installedResult.updatable) {
            state = 50;
        } else {
            state = 0;
        }
        downloadInfo.setState(state);
        if (downloadedTime != null) {
            downloadInfo.setCumulativeDownloadTime(downloadedTime);
        }
        // The task-saved event fires before observers see the new state.
        eventReporter.onTaskSaved(downloadInfo);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, state);
    }

    /**
     * Item progress bounds and the running state are stored on every call, but observers and the
     * event listener are only told when something visible changed.
     */
    void onDownloading(DownloadInfo downloadInfo, DownloadItemInfo itemInfo, long itemProgressStart, long itemProgressTotal,
                       long downloadedTime, long downloadedSize, long totalSize) {
        itemInfo.setProgressStart(itemProgressStart);
        itemInfo.setProgressTotal(itemProgressTotal);
        downloadInfo.setState(20);
        downloadInfo.setCumulativeDownloadTime(downloadedTime);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        DownloadState oldState = stateCache.getState(parcelable);
        int progress100 = DownloadStateNotifier.calculateProgress(downloadedSize, totalSize);
        // Suppresses repeats. With an old state of 20 and progress 4567, a new progress of 4567
        // posts nothing and reports no event. A value of 4568, reaching 10000, or any prior status
        // other than 20 does post.
        boolean needRetryItem = oldState == null
                || oldState.status != 20
                || progress100 == 10000
                || oldState.progressOf10000 != progress100;
        if (needRetryItem) {
            if (debug) {
                Log.d("DM_State", "setDownloading()-> downloadedSize = " + downloadedSize + " , totalSize = " +
                                totalSize + " , percentage = " + (progress100 / 100));
            }
            // Builds the state directly from the raw sizes instead of going through
            // notifyStateFromInfo, so the posted progress is exactly the value compared above.
            stateCache.postState(parcelable, new DownloadState(downloadInfo.downloadId,
                    20, downloadedSize, totalSize, progress100));
            eventReporter.onItemRetry(downloadInfo, 20,
                    itemInfo, itemProgressStart, itemProgressTotal, downloadedTime);
        }
    }

    /**
     * Stores and publishes whatever state the caller gives, then reports it through onTaskFailed
     * with the task's current enqueued sequence.
     */
    void onStatusChanged(DownloadInfo downloadInfo, int state) {
        downloadInfo.setState(state);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, state);
        eventReporter.onTaskFailed(downloadInfo, state, downloadInfo.getEnqueuedSequence());
    }

    void onDownloadFailed(DownloadInfo downloadInfo, DownloadItemInfo itemInfo, int id,
                          long downloadedTime) {
        // The failure gets a fresh enqueued sequence, derived from wall-clock milliseconds through
        // nanoTimeKey; onPaused does the same.
        final long preAddSequence = System.currentTimeMillis();
        final long dmTaskStartTime = DownloadPreHandler.nanoTimeKey(preAddSequence);
        downloadInfo.setCumulativeDownloadTime(downloadedTime);
        downloadInfo.setState(15);
        downloadInfo.setEnqueuedSequence(dmTaskStartTime);
        int itemEnqueueSequence = itemInfo.sequence;
        // Unlike onPaused, the event here is reported before observers are notified.
        eventReporter.onItemProgressUpdated(downloadInfo, itemInfo, 15,
                id, downloadedTime, dmTaskStartTime, itemEnqueueSequence);

        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, 15);
    }

    /**
     * Marks the task as 30 (DOWNLOADED) and records the finish time, which is then read back for
     * the reported event.
     */
    void onDownloaded(DownloadInfo downloadInfo, long downloadedTime) {
        downloadInfo.setState(30);
        downloadInfo.setDownloadedTime(downloadedTime);
        eventReporter.onTaskPaused(downloadInfo, 30, downloadInfo.getDownloadedTime());
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, 30);
    }

    public void onSizeUpdated(DownloadInfo downloadInfo, DownloadItemInfo itemInfo, long totalSize) {
        downloadInfo.setCumulativeDownloadTime(totalSize);
        eventReporter.onItemResumed(downloadInfo, itemInfo, totalSize);
    }

    /**
     * A null downloadedTime keeps the previous cumulative time. Observers are notified before the
     * event is reported.
     */
    void onPaused(DownloadInfo downloadInfo, DownloadItemInfo itemInfo, Long downloadedTime) {
        final long preAddSequence = System.currentTimeMillis();
        final long dmTaskStartTime = DownloadPreHandler.nanoTimeKey(preAddSequence);
        downloadInfo.setState(25);
        downloadInfo.setEnqueuedSequence(dmTaskStartTime);
        if (downloadedTime != null)
            downloadInfo.setCumulativeDownloadTime(downloadedTime);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, 25);

        eventReporter.onItemAdded(downloadInfo, 25, itemInfo, dmTaskStartTime);
    }

    void onWaiting(DownloadInfo downloadInfo, DownloadItemInfo itemInfo, Long downloadedTime) {
        // Wi-Fi allowed maps to 10 (WAIT_DOWNLOAD), otherwise 5 (WAIT_WIFI_DOWNLOAD), following
        // statusName's labels.
        int newState = downloadInfo.isWifiAllowed() ? 10 : 5;
        downloadInfo.setState(newState);
        if (downloadedTime != null)
            downloadInfo.setCumulativeDownloadTime(downloadedTime);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, newState);

        eventReporter.onItemStatusChanged(downloadInfo, newState, itemInfo);
    }

    /**
     * When first is set, the first-download time is stamped. The latest time is overwritten on
     * every call, and both are passed to the event.
     */
    void onResumed(DownloadInfo downloadInfo, long downloadedTime, boolean first) {
        if (first)
            downloadInfo.setFirstDownloadTime(downloadedTime);
        downloadInfo.setLatestDownloadTime(downloadedTime);

        downloadInfo.setState(20);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, 20);

        eventReporter.onTaskStatusChanged(downloadInfo, 20,
                downloadInfo.getFirstDownloadTime(), downloadInfo.getLatestDownloadTime());
    }

    /**
     * Stores and publishes a state without reporting any event.
     */
    void setStatus(DownloadInfo downloadInfo, int state) {
        downloadInfo.setState(state);
        Parcelable parcelable = infoConverter.toParcelable(downloadInfo);
        stateCache.notifyStateFromInfo(downloadInfo, parcelable, state);
    }

    /**
     * Gives the notifier one DownloadStateLiveData per Parcelable key. Each one holds the manager
     * so it can compute its starting state later.
     */
    private static class LiveDataFactory implements DownloadStateNotifier.LiveDataFactory {
        private final DownloadStateManager manager;

        public LiveDataFactory(DownloadStateManager manager) {
            this.manager = manager;
        }

        @Override
        public LiveDataPlus<DownloadState> createLiveData(Parcelable parcelable) {
            return new DownloadStateLiveData(parcelable, manager);
        }
    }

    private static class DownloadStateLiveData extends LiveDataPlus<DownloadState> {
        private final Parcelable parcelable;
        private final DownloadStateManager manager;

        public DownloadStateLiveData(Parcelable parcelable, DownloadStateManager manager) {
            this.parcelable = parcelable;
            this.manager = manager;
        }

        /**
         * Works out a state for a key from stored and live data. Checks run in order: a missing
         * DownloadInfo, then an installed package that is not updatable (50 with 1 of 1 bytes),
         * then a live call from the downloader, then the stored state.
         */
        private DownloadState computeState() {
            DownloadInfo downloadInfo = manager.infoConverter.fromParcelable(parcelable);
            if (downloadInfo == null) {
                // With no record, a parcelable the checker calls removable reads as 50 with 1 of 1
                // bytes. Anything else, including having no checker, reads as 0 with 0 of 1.
                if (manager.installPolicy == null || !manager.installPolicy.isRemovable(parcelable))
                    return DownloadStateNotifier.buildState(null, 0, 0L, 1L);
                else
                    return DownloadStateNotifier.buildState(null, 50, 1L, 1L);
            }

            InstallChecker.InstalledResult result = manager.installPolicy == null ? null : manager.installPolicy.checkInstalled(downloadInfo);
            if (result != null && !result.updatable)
                return DownloadStateNotifier.buildState(null, 50, 1L, 1L);

            String downloadId = downloadInfo.downloadId;
            DownloadCall.AsyncCall[] asyncCalls = manager.downloader.findCallsByKey(downloadId);
            // A call in the first slot of the downloader's lookup reports as 20. A call in the
            // second slot reports as 10 when mobile data is allowed and 5 otherwise. Both take
            // byte counts from the call's own DownloadInfo.
            if (asyncCalls[0] != null) {
                long[] itemProgress = asyncCalls[0].getDownloadInfo().getItemProgress();
                return DownloadStateNotifier.buildState(downloadId, 20, itemProgress[0], itemProgress[1]);
            } else if (asyncCalls[1] != null) {
                DownloadInfo info = asyncCalls[1].getDownloadInfo();
                int newState = DownloadRequest.isMobileAllowed(info.networkTypes) ? 10 : 5;
                long[] itemProgress = info.getItemProgress();
                return DownloadStateNotifier.buildState(downloadId, newState, itemProgress[0], itemProgress[1]);
            } else {
                int state = downloadInfo.getState();
                long[] itemProgress = downloadInfo.getItemProgress();
                // A stored 20, 10 or 5 with no matching call is shown as 15 (DOWNLOADED_FAIL) when
                // auto-resume is on, and as 25 (PAUSE_DOWNLOADING) otherwise.
                if ((state == 20 || state == 10 || state == 5)) {
                    state = downloadInfo.isAutoResume() ? 15 : 25;
                } else if (state == 30 && manager.installPolicy != null && manager.installPolicy.isUpdatable(downloadInfo)) {
                    state = 45;
                }
                return DownloadStateNotifier.buildState(downloadId, state, itemProgress[0], itemProgress[1]);
            }
        }

        private void refresh() {
            Runnable loader = new Runnable() {
                @Override
                public void run() {
                    // The computation runs on the manager's executor, off the caller's thread.
                    DownloadState state = computeState();
                    // If getVersion() has risen above zero by the time the computation ends, a
                    // value was already set, so this snapshot is dropped rather than replacing it.
                    // Otherwise it is posted unless it equals the current value.
                    if (getVersion() > 0)
                        return;
                    postValueIfNoEqual(state);
                }
            };
            manager.executor.execute(loader);
        }

        @Override
        protected void welcome() {
            super.welcome();
            // Only a live data that has never held a value starts the load, so later welcome calls
            // keep the value already there.
            if (getVersion() == 0)
                refresh();
        }
    }
}
