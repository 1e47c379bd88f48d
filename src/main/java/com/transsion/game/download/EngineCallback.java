/*
 * Turns engine events for one item of a DownloadInfo into updates on the DownloadStateManager and
 * calls on the AsyncCall's DownloadEventCallback. The AsyncCall reference is single-use for the
 * three terminal events, onProgress, onDownloadStarted and onFinished: each clears it before
 * acting, so only the first of them does anything and every later event returns at once. Where
 * both are touched, the state manager is updated before the callback, with any positive size
 * increase reported just before the main event. Totals of the other items are summed once at
 * construction so periodic updates can report whole-download sizes, and DownloadCall status codes
 * decide whether a terminal event moves on, pauses, waits or fails.
 */
package com.transsion.game.download;

import android.os.SystemClock;
import android.util.Log;

import com.transsion.game.download.DownloadCall.AsyncCall;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Objects;

public class EngineCallback implements DownloadEventListener2 {

    private static final String TAG = "DM_EngineCb";
    private static final boolean DEBUG = DownloadEngine.DEBUG;
    /**
     * Non-final only so terminal events can clear it; a null value makes each handler return
     * immediately.
     */
    private AsyncCall call;

    private final NetworkStateMonitor networkMonitor;

    private final DownloadStateManager stateManager;
    private final DownloadPathChecker hashVerifier;
    private final DownloadInfo info;
    final DownloadItemInfo item;
    private final int index;
    private final boolean notifyStart;
    private final boolean isResumed;
    private final long otherDownloadSize;
    private final long otherTotalSize;
    private final long cumulativeDownloadTime;

    public EngineCallback(NetworkStateMonitor networkMonitor, DownloadStateManager manager, DownloadItemInfo item,
                          AsyncCall call, DownloadPathChecker hashVerifier, DownloadInfo info, int itemIndex,
                          boolean notifyStart, boolean isResumed) {
        this.networkMonitor = networkMonitor;
        this.stateManager = manager;
        this.item = item;
        this.call = call;
        this.hashVerifier = hashVerifier;
        this.info = info;
        this.index = itemIndex;
        this.notifyStart = notifyStart;
        this.isResumed = isResumed;

        // Sums finished and total sizes of every item except this one, e.g. items of 1000 of 1000
        // and 0 of 2000 plus this one give 1000 and 3000; these are snapshots that do not follow
        // later changes to the other items.
        final int itemCount = info.items.length;
        long otherDIS = 0;
        long otherTIS = 0;
        for (int i = 0; i < itemCount; i++) {
            if (i != itemIndex) {
                DownloadItemInfo other = info.items[i];
                otherDIS += other.getFinishSize();
                otherTIS += other.getTotalSize();
            }
        }
        this.otherDownloadSize = otherDIS;
        this.otherTotalSize = otherTIS;
        // Captured once as a base; each event adds its own delta to it rather than to the live
        // value in info.
        this.cumulativeDownloadTime = info.getCumulativeDownloadTime();
    }


    /**
     * Whether the failure was caused by a socket error or an unresolvable host.
     */
    public static boolean isNetworkException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        // Exact class match, so subclasses of SocketException such as ConnectException are not
        // counted here.
        if (throwable.getClass() == SocketException.class) {
            return true;
        }

        // instanceof, so subclasses of UnknownHostException do count.
        if (throwable instanceof UnknownHostException) {
            return true;
        }

        // Only the direct cause is inspected, and only for an exact SocketException; deeper causes
        // or an UnknownHostException cause do not match.
        Throwable cause = throwable.getCause();
        if (cause == null) {
            return false;
        }

        return cause.getClass() == SocketException.class;
    }

    private void handleDownloadFailure(AsyncCall call, int errorCode, boolean networkChanged, Throwable throwable, 
            long cumulativeDownloadTime, long currentDownloadedSize, long increaseSize) {
        // A failure counts as network loss only when the engine reported a network change and the
        // throwable is network related; anything else is an ordinary failure with errorCode.
        final boolean causedByNoNet = networkChanged && isNetworkException(throwable);
        if (DEBUG) {
            Log.d(TAG, "downloadFailure()-> networkChanged = " + networkChanged
                    + " , causedByNoNet = " + causedByNoNet
                    + " , increaseSize = " + increaseSize
            );
        }

        // Lost connection while a network type is still reported: pause briefly before finishing
        if (causedByNoNet && networkMonitor.getNetworkType() != 0) {
            if (DEBUG) {
                Log.d(TAG, "downloadFailure()-> wait a while");
            }
            SystemClock.sleep(100);
        }

        // Network loss finishes the call with false and any other failure with true, before state
        // or callbacks are touched.
        call.finished(!causedByNoNet);

        // On network loss the item goes to waiting instead of failed, and executePendingRunning
        // runs last, after the waiting callback.
        if (causedByNoNet) {
            stateManager.onWaiting(this.info, this.item, cumulativeDownloadTime);

            if (increaseSize > 0)
                call.downloadCallback.onIncreaseSize(this.info, currentDownloadedSize, increaseSize);
            call.downloadCallback.onWaiting(this.info);

            call.executePendingRunning();
        } else {
            stateManager.onDownloadFailed(this.info, this.item, errorCode, cumulativeDownloadTime);

            if (increaseSize > 0)
                call.downloadCallback.onIncreaseSize(this.info, currentDownloadedSize, increaseSize);

            call.downloadCallback.onFailure(this.info, this.item, errorCode,
                    throwable.getMessage());
        }
    }

    /**
     * Acts only on status 2, reported as a pause, and status 3, reported as preparing plus
     * onSpecFailed with the given reason; any other status does nothing.
     */
    static void dispatchStatus(AsyncCall call, DownloadStateManager stateManager, DownloadItemInfo itemInfo,
                               Long cumulativeDownloadTime, int status, String reason
            , long currentDownloadedSize, long increaseSize) {
        final DownloadInfo info = call.getDownloadInfo();
        if (status == 2) {
            stateManager.onPaused(info, itemInfo, cumulativeDownloadTime);

            if (increaseSize > 0)
                call.downloadCallback.onIncreaseSize(info, currentDownloadedSize, increaseSize);
            call.downloadCallback.onPaused(info, itemInfo, true);
        } else if (status == 3) {
            stateManager.onPreparing(info, cumulativeDownloadTime);

            if (increaseSize > 0)
                call.downloadCallback.onIncreaseSize(info, currentDownloadedSize, increaseSize);

            call.downloadCallback.onSpecFailed(reason, info, itemInfo);
        }
    }

    /**
     * Skips the rename when both paths are equal, including both null; the result of renameFile is
     * not checked.
     */
    public static void renameTargetFile(DownloadItemInfo item) {
        if (Objects.equals(item.tempFilePath, item.filePath))
            return;

        FileUtils.renameFile(item.tempFilePath, item.filePath);
    }

    /**
     * If resumeItem accepts the item it runs again at the same index; otherwise the call is
     * finished and the item fails with code 8 and the given reason.
     */
    private void retryOrFail(DownloadCall call, AsyncCall asyncCall, String reason) {
        if (call.resumeItem(this.info, asyncCall, this.item)) {
            asyncCall.execute(this.info, this.index, false);
        } else {
            asyncCall.finished(true);
            stateManager.onDownloadFailed(this.info, this.item, 8,
                    this.info.getCumulativeDownloadTime());
            asyncCall.downloadCallback.onFailure(this.info, this.item, 8, reason);
        }
    }

    @Override
    public void onProgress(long pastDownloadedSize, long startDownloadedSize
            , long currentDownloadedSize, long increaseSize, int newProgress) {
        AsyncCall asyncCall = this.call;
        // Taking and clearing the call first makes this the only terminal event that acts for this
        // callback.
        this.call = null;

        if (asyncCall == null)
            return;

        // Byte delta floored at 0: start 5000 and past 3000 give 2000, a past above the start
        // gives 0; it is added to the cumulative base.
        final long downloadedSize = Math.max(0, startDownloadedSize - pastDownloadedSize);
        long cumulativeDownloadTime = this.cumulativeDownloadTime + downloadedSize;
        // Marks this index with completion value 2 and searches onward from index + 1 with the
        // flag true, whereas onDownloadStarted uses 4 and false.
        asyncCall.updateCompleted(this.index, 2);

        int status = asyncCall.findNextForExecute(this.info, this.index + 1, true);

        if (DEBUG) {
            Log.d(TAG, "onSpecProgressCompleted()-> keyId = " + this.info.keyId
                            + " , status = " + status
                            + " , find next for execute = " + (status == 1)
            );
        }

        // Statuses 2 and 3 go to dispatchStatus; any other status completes the item normally, and
        // 4 also records a pause in the state manager.
        if (status != 3 && status != 2) {
            if (status == 4) {
                stateManager.onPaused(this.info, this.item, cumulativeDownloadTime);
            }
            if (increaseSize > 0)
                asyncCall.downloadCallback.onIncreaseSize(this.info, downloadedSize, increaseSize);
            asyncCall.downloadCallback.onSpecCompleted(this.info, this.item,
                    currentDownloadedSize, increaseSize, newProgress);
        } else {
            dispatchStatus(asyncCall, this.stateManager, this.item, cumulativeDownloadTime, status
                    , asyncCall.getCall().getStatusReason(), downloadedSize, increaseSize);
        }

    }

    @Override
    public void onDownloadStarted(long pastDownloadedSize, long currentDownloadedSize, long increaseSize) {
        AsyncCall asyncCall = this.call;
        this.call = null;

        if (asyncCall == null)
            return;

        final long startTime = System.currentTimeMillis();

        DownloadCall call = asyncCall.getCall();
        final long downloadedSize = Math.max(0, currentDownloadedSize - pastDownloadedSize);
        long cumulativeDownloadTime = this.cumulativeDownloadTime + downloadedSize;
        // The path checker yields the calculated hash and validates it; the same string becomes
        // the failure reason when the check fails and no retry is allowed.
        final String calcedFileHash = this.hashVerifier.resolvePath(this.item);
        final boolean fileVerify = this.hashVerifier.isPathValid(item, calcedFileHash);

        if (DEBUG) {
            Log.d(TAG, "onFinish()-> keyId = " + this.info.keyId
                    + " , calcedFileHash = " + calcedFileHash
                    + " , cumulativeDownloadTime = " + this.info.getCumulativeDownloadTime()
                    + " , targetFileHash = " + this.item.fileHash
                    + " , fileVerify = " + fileVerify);
        }

        DownloadEventCallback evtCallback = asyncCall.downloadCallback;
        // Size update and onFinish2 are reported whether or not the file passes the check.
        stateManager.onSizeUpdated(this.info, this.item, cumulativeDownloadTime);

        if (increaseSize > 0)
            evtCallback.onIncreaseSize(this.info, downloadedSize, increaseSize);
        evtCallback.onFinish2(this.info, this.item, calcedFileHash, fileVerify);

        // A valid file is moved from its temporary path to its final path before the item is
        // marked completed with 4.
        if (fileVerify) {
            renameTargetFile(this.item);
            asyncCall.updateCompleted(this.index, 4);

            final int status = asyncCall.findNextForExecute(this.info, this.index + 1, false);
            if (DEBUG) {
                Log.d(TAG, "onFinish()-> find next for execute = " + (status == 1));
            }
            // Only status 4 from the search leads to onDownloaded with the wall-clock startTime,
            // onFinished(true) and startInstall, in that order; other statuses end here.
            if (status == 4) {
                stateManager.onDownloaded(this.info, startTime);
                evtCallback.onFinished(this.info, true);
                DownloadManager.startInstall(call.manager, this.info);
            }
        } else {
            retryOrFail(call, asyncCall, calcedFileHash);
        }
    }

    @Override
    public void onStatusChanged(long newCurrentDownloadedSize, long currentTotalSize, int newProgress) {
        // Does not clear the call, so progress may be forwarded many times until a terminal event.
        AsyncCall asyncCall = this.call;
        if (asyncCall == null)
            return;

        if (DEBUG) {
            Log.d(TAG, "onSpecProgress()-> " + "downloadedSize = " + newCurrentDownloadedSize
                    + " , totalSize = " + currentTotalSize + " , progressOf10000 = " + newProgress);
        }

        asyncCall.downloadCallback.onSpecProgress(this.info, this.item, newCurrentDownloadedSize,
                currentTotalSize, newProgress);
    }

    @Override
    public void onRemoved(long downloadedSize) {

        // Does nothing unless built with notifyStart, and leaves the call in place so later events
        // still act.
        if (!this.notifyStart)
            return;

        final AsyncCall asyncCall = this.call;
        if (asyncCall == null)
            return;

        final DownloadInfo info = asyncCall.getDownloadInfo();
        final long startTime = System.currentTimeMillis();

        // Records the start with wall-clock time and the resumed flag before onStart2 is sent.
        this.stateManager.onResumed(info, startTime, this.isResumed);

        if (DEBUG) {
            Log.d(TAG, "onStart()-> keyId = " + info.keyId);
        }
        asyncCall.downloadCallback.onStart2(info, this.item, this.isResumed);
    }

    @Override
    public void onFinished(long pastDownloadedSize, long startDownloadedSize, long increaseSize,
                           int errorCode, boolean networkChanged, Throwable throwable) {
        AsyncCall asyncCall = this.call;
        this.call = null;

        if (asyncCall == null)
            return;

        final long downloadedSize = Math.max(0, startDownloadedSize - pastDownloadedSize);
        long cumulativeDownloadTime = this.cumulativeDownloadTime + downloadedSize;

        final DownloadCall call = asyncCall.getCall();
        // The DownloadCall status, not errorCode, picks the branch: 1 checks whether this
        // AsyncCall is running or waiting, 2 and 3 go to dispatchStatus, anything else only logs.
        final int status = call.getStatus();
        switch (status) {
            case 1:
                // result[0] is running and result[1] waiting; running goes through the failure
                // handling, waiting re-queues the item, and neither reports nothing.
                boolean[] result = call.getRunningOrWaiting(asyncCall);
                boolean running = result[0];
                boolean waiting = result[1];
                if (running) {
                    handleDownloadFailure(asyncCall, errorCode, networkChanged, throwable, cumulativeDownloadTime, downloadedSize, increaseSize);
                } else if (waiting) {
                    stateManager.onWaiting(this.info, this.item, cumulativeDownloadTime);

                    if (increaseSize > 0) {
                        asyncCall.downloadCallback.onIncreaseSize(this.info, downloadedSize, increaseSize);
                    }

                    asyncCall.downloadCallback.onWaiting(this.info);
                    asyncCall.executePendingRunning();
                }
                break;
            case 3:
            case 2:
                dispatchStatus(asyncCall, stateManager, this.item, cumulativeDownloadTime,
                        status, call.getStatusReason(), downloadedSize, increaseSize);
                break;
        }
        if (DEBUG) {
            Log.d(TAG, "downloadFailure()-> keyId = " + this.info.keyId
                    + " , status = " + status, throwable);
        }
    }

    @Override
    public void onTimeUpdated(long startTime, long newCurrentDownloadedSize, long newCurrentTotalSize) {
        AsyncCall asyncCall = this.call;
        if (asyncCall == null)
            return;

        // startTime must come from SystemClock.elapsedRealtime, since the duration is measured on
        // that clock and added to the cumulative base.
        final long downloadDuration = SystemClock.elapsedRealtime() - startTime;
        final DownloadItemInfo item = this.item;
        // A negative size or a non-positive total falls back to the item's stored finish or total
        // size.
        final long currentDownloadedSize = newCurrentDownloadedSize < 0 ? item.getFinishSize() : newCurrentDownloadedSize;
        final long currentTotalSize = newCurrentTotalSize <= 0 ? item.getTotalSize() : newCurrentTotalSize;
        // Others at 4000 of 10000 plus this item's 500 of 2000 give a whole-download 4500 of
        // 12000.
        long allDCurrentDownloadedSize = this.otherDownloadSize + currentDownloadedSize;
        long allDCurrentTotalSize = this.otherTotalSize + currentTotalSize;
        long allDCumulativeDownloadTime = this.cumulativeDownloadTime + downloadDuration;

        stateManager.onDownloading(this.info, item, currentDownloadedSize, currentTotalSize,
                allDCumulativeDownloadTime, allDCurrentDownloadedSize, allDCurrentTotalSize);

        if (DEBUG) {
            Log.d(TAG, "onDownloading()-> keyId = " + this.info.keyId + " , index = " + this.index
                    + " , allDownloadSize = " + allDCurrentDownloadedSize + " , allTotalSize = " + allDCurrentTotalSize
                    + " , downloadSize = " + currentDownloadedSize + " , totalSize = " + currentTotalSize
            );
        }

        asyncCall.downloadCallback.onDownloading(this.info,
                allDCurrentDownloadedSize, allDCurrentTotalSize,
                item, currentDownloadedSize, currentTotalSize);
    }
}
