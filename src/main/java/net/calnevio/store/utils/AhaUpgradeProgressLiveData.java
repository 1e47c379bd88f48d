/*
 * Polls the system DownloadManager for one download on the ThreadUtils worker and posts its state
 * as LiveData while anyone observes. setDownloadId and onActive start a poll and onInactive stops
 * it. Each poll reschedules itself one second later while the job is pending, running or paused,
 * and a finished or failed job ends polling.
 */
package net.calnevio.store.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import androidx.lifecycle.LiveData;

import com.transsion.game.download.DownloadState;

import app.context.AppContext;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The progress of the self-update's system download: while observed, it reads the job's state from
 * DownloadManager every second and posts (download id, state) until the job ends.
 */
public class AhaUpgradeProgressLiveData extends LiveData<Pair<String, DownloadState>> {

    /**
     * Written by the caller and read by the poll on the worker, hence volatile; -1 means no
     * download.
     */
    private volatile long downloadId = -1;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            long id = downloadId;
            DownloadState state = query(id);
            // A download id that DownloadManager no longer knows is reported as failed, status 15,
            // which also stops the polling.
            if (state == null && id >= 0) {
                state = new DownloadState(String.valueOf(id), 15, 0L, 0L, 0);
            }
            if (state != null) {
                postValue(new Pair<>(state.downloadId, state));
            }
            if (hasActiveObservers() && state != null && (state.status == 10 || state.status == 20 || state.status == 25)) {
                ThreadUtils.postDelayedOnWorker(this, 1000L);
            }
        }
    };

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        restart();
    }

    @Override
    protected void onActive() {
        restart();
    }

    @Override
    protected void onInactive() {
        ThreadUtils.removeWorkerCallbacks(poll);
    }

    private void restart() {
        ThreadUtils.removeWorkerCallbacks(poll);
        // Removing first means a new id does not start a second chain beside one already queued.
        if (downloadId >= 0 && hasActiveObservers()) {
            ThreadUtils.postDelayedOnWorker(poll, 0L);
        }
    }

    /**
     * Maps the DownloadManager status to DownloadState's: pending 10, running 20, paused 25,
     * successful 30, failed 15.
     */
    private static DownloadState query(long id) {
        if (id < 0) {
            return null;
        }
        DownloadManager dm = (DownloadManager) AppContext.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterById(id))) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            int status;
            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_RUNNING:
                    status = 20;
                    break;
                case DownloadManager.STATUS_PAUSED:
                    status = 25;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    status = 30;
                    break;
                case DownloadManager.STATUS_FAILED:
                    status = 15;
                    break;
                default:
                    status = 10;
            }
            long done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Progress is in ten-thousandths: 512 of 2048 bytes gives 2500. An unknown total,
            // reported as -1, gives 0.
            int progress = total > 0 ? (int) (done * 10000 / total) : 0;
            return new DownloadState(String.valueOf(id), status, done, total, progress);
        } catch (Exception e) {
            return null;
        }
    }
}
