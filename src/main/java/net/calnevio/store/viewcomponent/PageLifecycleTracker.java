/*
 * Records a page's lifecycle state and timing as the host forwards its lifecycle callbacks to it.
 * Wall-clock times for creation and resumes come from System.currentTimeMillis, while durations
 * use SystemClock.elapsedRealtime so that clock changes do not skew them. onPause measures the
 * stay from the most recent onResume, so the two must be called in that order.
 */
package net.calnevio.store.viewcomponent;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;

public class PageLifecycleTracker {
    private Long createTime;
    private Long firstResumeTime;
    private Long lastResumeTime;
    private Long jumpTime; // 由Bundle传入的跳转时间
    private Lifecycle.Event lifecycleEvent;
    private Long createElapsedTime;
    /**
     * Zero until the first onResume; primitive, unlike the nullable timestamps above.
     */
    private long resumeElapsedTime;
    private long stayDuration;

    public Long getCreateElapsedTime() {
        return createElapsedTime;
    }

    public  Long getCreateTime() {
        return createTime;
    }

    public  Long getFirstResumeTime() {
        return firstResumeTime;
    }

    public Long getLastResumeTime() {
        return lastResumeTime;
    }

    public Lifecycle.Event getLifecycleEvent() {
        return lifecycleEvent;
    }

    public Long getJumpTime() {
        return jumpTime;
    }

    /** Milliseconds between the last onResume and the onPause after it. */
    public long getStayDuration() {
        return stayDuration;
    }

    public boolean isVisible() {
        return lifecycleEvent == Lifecycle.Event.ON_RESUME;
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The jump time is read only from the saved-state bundle; a missing key leaves jumpTime as
        // it was, and a stored value of zero or less becomes null.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra.jump.time")) {
            long jumpTimeVal = savedInstanceState.getLong("extra.jump.time", -1);
            jumpTime = jumpTimeVal > 0 ? jumpTimeVal : null;
        }
        lifecycleEvent = Lifecycle.Event.ON_CREATE;
        createTime = System.currentTimeMillis();
        createElapsedTime = SystemClock.elapsedRealtime();
    }

    public final void onDestroy() {
        lifecycleEvent = Lifecycle.Event.ON_DESTROY;
    }

    public final long onPause() {
        lifecycleEvent = Lifecycle.Event.ON_PAUSE;
        // Example: resumed at elapsed 5000 ms and paused at 8200 ms gives a stay of 3200 ms.
        stayDuration = SystemClock.elapsedRealtime() - resumeElapsedTime;
        return stayDuration;
    }

    /**
     * @return 是否回调过onStart
     */
    public final boolean onResume() {
        Lifecycle.Event prevEvent = lifecycleEvent;
        lifecycleEvent = Lifecycle.Event.ON_RESUME;
        long now = System.currentTimeMillis();
        // Set only on the first resume; later resumes update lastResumeTime alone.
        if (firstResumeTime == null) {
            firstResumeTime = now;
        }
        lastResumeTime = now;
        resumeElapsedTime = SystemClock.elapsedRealtime();
        // True only when the directly preceding callback was onStart, not when resuming straight
        // after onPause.
        return prevEvent == Lifecycle.Event.ON_START;
    }

    public final void onStart() {
        lifecycleEvent = Lifecycle.Event.ON_START;
    }

    public final void onStop() {
        lifecycleEvent = Lifecycle.Event.ON_STOP;
    }
}
