/*
 * Keeps one LiveDataPlus of DownloadState per Parcelable key, created by the injected factory on
 * first post or observe and dropped only through removeObserver once nothing observes it.
 * Producers post ready states or build one from a DownloadInfo's item progress; readers observe or
 * poll the latest value; every map access holds the instance lock.
 */
package com.transsion.game.download;

import android.os.Parcelable;
import android.util.ArrayMap;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.transsion.game.ldp.LiveDataPlus;

public class DownloadStateNotifier {
    private static final String TAG = "DM_EvtDispatcher";
    private static final boolean DEBUG = DownloadIpcClient.DEBUG;
    private final LiveDataFactory liveDataFactory;
    private final ArrayMap<Parcelable, LiveDataPlus<DownloadState>> liveDataMap = new ArrayMap<>();

    public DownloadStateNotifier(LiveDataFactory liveDataFactory) {
        this.liveDataFactory = liveDataFactory;
    }

    /**
     * Progress is on a 0..10000 scale in whole-percent steps, because the percentage is truncated
     * before the final multiply: 512 of 1024 gives 50 then 5000, 1 of 3 gives 33 then 3300. A null
     * size counts as 0, a null or zero total as 1, and the result is clamped to the range.
     */
    public static int calculateProgress(Long downloadedSize, Long totalSize) {
        if (downloadedSize == null) downloadedSize = 0L;
        if (totalSize == null || totalSize == 0) totalSize = 1L;

        return (int) Math.min(10000, Math.max(0, downloadedSize * 100 / totalSize * 100));
    }

    static DownloadState buildState(String downloadId, int status, Long downloadedSize, Long totalSize) {
        int progress;
        if (downloadedSize == null) downloadedSize = 0L;
        // Only a null total is replaced here; a zero total stays in the built state while
        // calculateProgress treats it as 1.
        if (totalSize == null) totalSize = 1L;

        //重置的时候
        if (status == 0) {
            progress = 0;
            downloadedSize = 0L;
        } else if (status == 30 || status == 50) {
            downloadedSize = totalSize;
            progress = 10000;
        } else {
            progress = calculateProgress(downloadedSize, totalSize);
        }

        return new DownloadState(downloadId, status, downloadedSize, totalSize, progress);
    }

    private LiveDataPlus<DownloadState> getOrCreateLiveData(Parcelable key) {
        synchronized (this) {
            boolean needCreate = (liveDataMap.get(key) == null);

            LiveDataPlus<DownloadState> liveData;
            if (needCreate) {
                liveData = liveDataFactory.createLiveData(key);
                liveDataMap.put(key, liveData);
            } else {
                liveData = liveDataMap.get(key);
            }

            return liveData;
        }
    }

    private LiveDataPlus<DownloadState> getLiveData(Parcelable key) {
        synchronized (this) {
            return liveDataMap.get(key);
        }
    }

    /**
     * The unlocked hasObservers check skips the lock in the common case; the locked recheck reads
     * the current map entry, so an observer added meanwhile keeps it.
     */
    private void removeLiveDataIfUnobserved(Parcelable key, LiveDataPlus<DownloadState> ld) {
        if (ld == null)
            return;

        if (ld.hasObservers())
            return;

        synchronized (this) {
            LiveDataPlus<DownloadState> ld2 = liveDataMap.get(key);
            if (ld2 != null && !ld2.hasObservers())
                liveDataMap.remove(key);
        }
    }

    /**
     * Null when the key has no live data; otherwise whatever value the live data holds.
     */
    DownloadState getState(Parcelable key) {
        LiveDataPlus<DownloadState> liveData;
        synchronized (this) {
            liveData = liveDataMap.get(key);
        }

        return liveData == null ? null : liveData.getValue();
    }

    void postState(Parcelable key, DownloadState state) {
        if (DEBUG) {
            Log.d(TAG, "notifyState() -> key = " + key + " , state = " + state);
        }

        getOrCreateLiveData(key).postValueIfNoEqual(state);
    }

    void notifyStateFromInfo(DownloadInfo info, Parcelable key, int status) {
        String downloadId = info.downloadId;
        LiveDataPlus<DownloadState> liveData = this.getOrCreateLiveData(key);
        DownloadState state;
        // Index 0 is read as the downloaded size and index 1 as the total.
        final long[] progress = info.getItemProgress();
        state = buildState(downloadId, status, progress[0], progress[1]);
        if (DEBUG) {
            Log.d(TAG, "notifyState() -> key = " + key + " , state = " + state);
        }

        liveData.postValueIfNoEqual(state);
    }

    void observe2(Parcelable key, Observer<DownloadState> observer) {
        // Creation and registration happen under one lock, so a concurrent removeObserver cannot
        // drop the new entry between them; the nested synchronized is reentrant.
        synchronized (this) {
            getOrCreateLiveData(key).observe(observer);
        }
    }

    void removeObserver(Parcelable key, Observer<DownloadState> observer) {
        // Looks up without creating, so removing an observer for an unknown key leaves the map
        // unchanged.
        LiveDataPlus<DownloadState> ld = getLiveData(key);
        if (ld == null)
            return;

        ld.removeObserver(observer);
        removeLiveDataIfUnobserved(key, ld);
    }

    public interface LiveDataFactory {
        LiveDataPlus<DownloadState> createLiveData(Parcelable key);
    }
}
