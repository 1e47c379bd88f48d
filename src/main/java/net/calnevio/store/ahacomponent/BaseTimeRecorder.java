/*
 * Adds up a page's foreground time with a lifecycle observer. start(owner) resets the counters and
 * subscribes; each ON_RESUME opens a stretch and each ON_PAUSE closes it. stop(owner) closes any
 * open stretch and unsubscribes, and the four onRecord hooks report each step.
 */
package net.calnevio.store.ahacomponent;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Measures how long a page is in the foreground between start(owner) and stop(owner): the time of
 * each resumed stretch is added up; a pause reports the stretch it ended (getPartialRecordTime).
 */
public abstract class BaseTimeRecorder {
    private LifecycleOwner owner;
    private long startTime;
    private long endTime;
    private long recordTime;
    private long partialRecordTime;
    /**
     * -1 means no stretch is open; otherwise it is the elapsedRealtime at which the current
     * stretch began, a clock that wall-clock changes do not move.
     */
    private long resumedAt = -1;

    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) {
            // addObserver in start replays ON_RESUME to an already resumed owner whose stretch
            // start has opened; this guard keeps that replay from restarting it or calling
            // onRecordResume.
            if (resumedAt < 0) {
                resumedAt = SystemClock.elapsedRealtime();
                onRecordResume(source);
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            long cost = closeStretch();
            if (cost >= 0) {
                onRecordPause(source, cost);
            }
        }
    };

    protected abstract void onRecordStart(LifecycleOwner owner);

    protected abstract void onRecordPause(LifecycleOwner owner, long cost);

    protected abstract void onRecordStop(LifecycleOwner owner);

    protected abstract void onRecordResume(LifecycleOwner owner);

    /**
     * For example, resumedAt 1000 and now 4500 give a cost of 3500, which is added to recordTime
     * and kept as partialRecordTime. With no open stretch it returns -1 and changes nothing, so a
     * pause without a resume is not reported.
     */
    private long closeStretch() {
        if (resumedAt < 0) {
            return -1;
        }
        long cost = SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = -1;
        recordTime += cost;
        partialRecordTime = cost;
        return cost;
    }

    public void start(LifecycleOwner owner) {
        // A second start before stop is ignored and keeps the first owner and its counters.
        if (this.owner != null) {
            return;
        }
        this.owner = owner;
        startTime = System.currentTimeMillis();
        endTime = 0;
        recordTime = 0;
        partialRecordTime = 0;
        resumedAt = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                ? SystemClock.elapsedRealtime() : -1;
        owner.getLifecycle().addObserver(observer);
        onRecordStart(owner);
    }

    public void stop(LifecycleOwner owner) {
        if (this.owner == null) {
            return;
        }
        // Counts a stretch still open at stop, but calls no onRecordPause for it.
        closeStretch();
        endTime = System.currentTimeMillis();
        this.owner.getLifecycle().removeObserver(observer);
        this.owner = null;
        onRecordStop(owner);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public long getPartialRecordTime() {
        return partialRecordTime;
    }
}
