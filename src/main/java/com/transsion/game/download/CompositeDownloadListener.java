/*
 * Fans one download's events out to an array of callbacks, gating each event on a shared stage
 * counter so the callbacks see a consistent order even when events race. The counter starts at 0.
 * onCancelled moves it from 0 to 1, onStart2 from 1 to 2, and onDownloading from 0 or 1 to 2.
 * onPaused and onSpecCompleted move it to 3, onFinished to 4, onFailure to 5 and onSpecFailed to
 * 6. Once it is above 2 no method changes it again, so every later event except onIncreaseSize is
 * dropped. Of two events racing for the same compareAndSet, only one is forwarded.
 */
package com.transsion.game.download;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

class CompositeDownloadListener implements DownloadEventCallback {

    private final Application application;
    private final InstallChecker installChecker;
    private final DownloadEventCallback[] callbacks;
    /**
     * Stage shared by all methods; 0 to 2 still accept events, while 3, 4, 5 and 6 are never left
     * once reached.
     */
    private final AtomicInteger stage = new AtomicInteger(0);

    CompositeDownloadListener(Application application,
                              InstallChecker installChecker,
                              DownloadEventCallback[] callbacks) {
        this.application = application;
        this.installChecker = installChecker;
        // Every loop iterates this array directly, so it must not be null; null entries are
        // skipped.
        this.callbacks = callbacks;
    }

    @Override
    public void onWaiting(DownloadInfo info) {
        // Waiting is forwarded only before any cancel or downloading event and leaves the stage at
        // 0, so it can be forwarded more than once.
        if (stage.get() != 0) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onWaiting(info);
            }
        }
        // The task-added broadcast goes out after the callbacks, and only when they were called.
        DownloadIpcClient.sendTaskAddedBroadcast(application, info);
    }

    @Override
    public void onStart2(DownloadInfo downloadInfo, DownloadItemInfo item, boolean isResume) {
        // Start is forwarded only from stage 1, reached through onCancelled or
        // onPausedAndCancelled; a start at 0 is dropped, although onDownloading can still move 0
        // to 2.
        if (!stage.compareAndSet(1, 2)) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onStart2(downloadInfo, item, isResume);
            }
        }
    }

    @Override
    public void onSpecProgress(DownloadInfo downloadInfo,
                               DownloadItemInfo item,
                               long recalculateOffset, long length, int prefCent) {
        // Progress is forwarded only while the stage is exactly 2 and does not change it.
        if (stage.get() != 2) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onSpecProgress(downloadInfo, item, recalculateOffset, length, prefCent);
            }
        }
    }

    @Override
    public void onIncreaseSize(DownloadInfo downloadInfo, long downloadIncreaseSize, long progress) {
        // Size increases are forwarded in every stage, even after the stage has moved past 2.
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onIncreaseSize(downloadInfo, downloadIncreaseSize, progress);
            }
        }
    }

    @Override
    public void onSpecFailed(String processor,
                             DownloadInfo downloadInfo, DownloadItemInfo item) {
        // The stage is read, then claimed with compareAndSet against that value; if another event
        // changed it in between, the compare fails and nothing is forwarded.
        int stageValue = stage.get();
        if (stageValue > 2) {
            return;
        }

        boolean stateChanged = stage.compareAndSet(stageValue, 6);
        if (!stateChanged) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onSpecFailed(processor, downloadInfo, item);
            }
        }
        // After the callbacks the install checker is asked to install, with null as the last
        // argument; stage 6 is never left, so this runs at most once per listener.
        if (installChecker != null) {
            installChecker.installWith(processor, downloadInfo, item, null);
        }
    }

    @Override
    public void onFinish2(DownloadInfo downloadInfo,
                          DownloadItemInfo item, String tempFilePath, boolean success) {
        // Unlike onFinished this does not advance the stage, so onFinished can still follow it.
        if (stage.get() != 2) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onFinish2(downloadInfo, item, tempFilePath, success);
            }
        }
    }

    @Override
    public void onFinished(DownloadInfo downloadInfo, boolean install) {
        // Only stage 2 can finish; a finish before any downloading event is dropped.
        if (!stage.compareAndSet(2, 4)) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onFinished(downloadInfo, install);
            }
        }
    }

    @Override
    public void onSpecCompleted(DownloadInfo downloadInfo,
                                DownloadItemInfo item, long start, long end, int progress1000) {
        int stageValue = stage.get();
        if (stageValue > 2) {
            return;
        }

        // Completion shares stage 3 with pause, so after either one the other is dropped.
        boolean stateChanged = stage.compareAndSet(stageValue, 3);
        if (!stateChanged) {
            return;
        }

        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onSpecCompleted(downloadInfo, item, start, end, progress1000);
            }
        }
    }

    @Override
    public void onDownloading(DownloadInfo info,
                              long start, long remaining, DownloadItemInfo item,
                              long totalTemporaryProgress, long totalTemporaryEndOffset) {
        int stageValue = stage.get();
        if (stageValue > 2) {
            return;
        }

        // From 0 or 1 the first downloading event claims stage 2; at 2 it forwards without a
        // compareAndSet, so every concurrent progress event passes.
        if (stageValue < 2) {
            boolean stateChanged = stage.compareAndSet(stageValue, 2);
            if (!stateChanged) {
                return;
            }
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onDownloading(info, start, remaining, item, totalTemporaryProgress, totalTemporaryEndOffset);
            }
        }
    }

    @Override
    public void onFailure(DownloadInfo info,
                          DownloadItemInfo item, int innerCode, String message) {
        // Failure is accepted only from stage 2; a failure at 0 or 1 is dropped.
        if (!stage.compareAndSet(2, 5)) {
            return;
        }
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onFailure(info, item, innerCode, message);
            }
        }
    }

    @Override
    public void onPaused(DownloadInfo downloadInfo,
                         DownloadItemInfo pausedItem, boolean triggerByUser) {
        int stageValue = stage.get();
        if (stageValue > 2) {
            return;
        }
        boolean changed = stage.compareAndSet(stageValue, 3);
        if (changed) {
            for (DownloadEventCallback callback : callbacks) {
                if (callback != null) {
                    callback.onPaused(downloadInfo, pausedItem, triggerByUser);
                }
            }
        }
    }

    @Override
    public void onCancelled(DownloadInfo info, long onlyCallbackEnqueuedSequence) {
        // Only a cancel at stage 0 is forwarded; cancels in any other stage are ignored.
        boolean changed = stage.compareAndSet(0, 1);
        if (!changed) {
            return;
        }
        DownloadEventCallback[] callbacks = this.callbacks;
        for (DownloadEventCallback callback : callbacks) {
            if (callback != null) {
                callback.onCancelled(info, onlyCallbackEnqueuedSequence);
            }
        }
    }

    /**
     * Calls the callbacks directly, not through this class's gated methods. They run only when the
     * stage is 2 or below and the move to 1 succeeds.
     */
    public void onPausedAndCancelled(DownloadInfo info, DownloadItemInfo pausedItem) {
        int stageValue = stage.get();
        // Unlike onCancelled this can move from 2 back to 1, after which onStart2 can move to 2
        // again. Pause is reported with triggerByUser false, and cancel with the info's own
        // enqueued sequence.
        if (stageValue <= 2 && stage.compareAndSet(stageValue, 1)) {
            DownloadEventCallback[] callbacks = this.callbacks;
            for (DownloadEventCallback callback : callbacks) {
                if (callback != null) {
                    callback.onPaused(info, pausedItem, false);
                }
            }

            callbacks = this.callbacks;
            for (DownloadEventCallback callback : callbacks) {
                if (callback != null) {
                    callback.onCancelled(info, info.getEnqueuedSequence());
                }
            }
        }
    }
}
