/*
 * Tracks which snackbar is showing and which one is queued, and dismisses the showing one when its
 * duration runs out. Snackbars are known only through weakly held Callback records, so a collected
 * view drops out. Every state change here happens under one lock, while timeouts arrive as
 * messages on a main-looper handler whose token is the record itself.
 */
package net.calnevio.store.widget.batsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class SnackbarManager {

    interface Callback {
        void show();

        void dismiss(int event);
    }

    private static SnackbarManager instance;

    /**
     * Creates the one shared instance on first use.
     */
    static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    private final Object lock = new Object();
    private final Handler handler;

    private static final int MSG_TIMEOUT = 0;

    private static class SnackbarRecord {
        /**
         * Held weakly, so the manager does not keep a snackbar's callback alive; matchesCallback
         * fails once it is collected.
         */
        WeakReference<Callback> callbackRef;
        /**
         * Positive values are milliseconds; zero and negative values are mapped in
         * scheduleTimeout.
         */
        int duration;
        boolean paused;

        boolean matchesCallback(Callback callback) {
            // A null callback never matches, even when the reference has already been cleared.
            return callback != null && callbackRef.get() == callback;
        }
    }

    private SnackbarRecord currentRecord;
    private SnackbarRecord nextRecord;

    private SnackbarManager() {
        handler =
                new Handler(
                        Looper.getMainLooper(),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message message) {
                                switch (message.what) {
                                    case MSG_TIMEOUT:
                                        handleTimeout((SnackbarRecord) message.obj);
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                        });
    }

    public boolean isCurrentOrNext(Callback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    private boolean isCurrent(Callback callback) {
        return currentRecord != null && currentRecord.matchesCallback(callback);
    }

    private boolean isNext(Callback callback) {
        return nextRecord != null && nextRecord.matchesCallback(callback);
    }

    public void restartTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && !currentRecord.paused) {
                currentRecord.paused = true;
                // Passing the record as the token removes only this record's pending timeout.
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && currentRecord.paused) {
                currentRecord.paused = false;
                // Resuming schedules the full duration again, not the time that was left.
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void removeCurrent(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Clearing the current record lets the queued one, if any, take its place.
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    public void dismiss(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                dispatchDismiss(currentRecord, event);
            } else if (isNext(callback)) {
                dispatchDismiss(nextRecord, event);
            }
        }
    }

    /**
     * Returns false when the callback has already been collected, and then leaves the record and
     * any pending timeout in place.
     */
    private boolean dispatchDismiss(SnackbarRecord record, int event) {
        final Callback callback = record.callbackRef.get();
        if (callback != null) {
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        } else {
            return false;
        }
    }

    private void scheduleTimeout(SnackbarRecord r) {
        // -2 means no automatic dismissal; -1 maps to 1500 ms, and 0 or any other negative value
        // maps to 2750 ms, so a duration of 0 times out after 2750 ms.
        if (r.duration == -2) {
            return;
        }
        int durationMs = r.duration > 0
                ? r.duration
                : (r.duration == -1 ? 1500 : 2750);
        // Any earlier timeout for the same record is cancelled first, so restarting never leaves
        // two messages queued.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r),
                durationMs);
    }

    void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // A timeout for a record that is no longer current or next is ignored; a live one is
            // dismissed with event code 2.
            if (currentRecord == record || nextRecord == record) {
                dispatchDismiss(record, 2);
            }
        }
    }

    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            // If the queued snackbar's callback was collected, nothing is shown and the current
            // slot stays empty.
            final Callback callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                currentRecord = null;
            }
        }
    }
}
