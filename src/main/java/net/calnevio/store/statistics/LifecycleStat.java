/*
 * Turns a page owner's create, resume, pause and destroy events into PageCreated, Show, PageExit
 * and PageBack statistics events. Each event is built with the owner as its page and passed to an
 * overridable fill hook before it is reported. attach needs the owner to still be INITIALIZED. On
 * destroy the observer detaches, reports PageBack and schedules clearing of that page's cached
 * stats.
 */
package net.calnevio.store.statistics;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.statistics.frame.EventBuilder;

public class LifecycleStat implements LifecycleObserver {

    private final LifecycleOwner owner;
    /**
     * Running sum of the PageExit durations over all pauses.
     */
    private long visibleDuration;
    /**
     * Set at construction and on each resume that reports Show; PageExit measures from here.
     */
    private long resumeTimestamp = SystemClock.elapsedRealtime();
    /**
     * Starts true so the first resume reports Show.
     */
    private boolean showPending = true;

    /**
     * Keeps only the owner's identity hash, so the scheduled task holds no reference to the page
     * itself.
     */
    private static class DelayedRelease implements Runnable {
        private final int identityHashCode;

        @Override
        public void run() {
            PageStatCache.clear(identityHashCode);
        }

        private DelayedRelease(int identityHashCode) {
            this.identityHashCode = identityHashCode;
        }
    }

    public LifecycleStat(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static void attach(LifecycleOwner owner) {
        LifecycleStat stat = new LifecycleStat(owner);
        registerObserver(owner, stat);
    }

    public static void registerObserver(LifecycleOwner owner, LifecycleStat stat) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Registration is allowed only while owner.getLifecycle().getCurrentState() is INITIALIZED; any other state throws
        // IllegalStateException.
        if (lifecycle.getCurrentState()!=Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException();
        }
        lifecycle.addObserver(stat);
    }


    // 页面驻留时长：在可视化状态，流逝的时间

    protected void reportPageBack() {
        EventBuilder builder = StatisticsManager.get()
                .newEvent()
                .setEvent("PageBack")
                .setRealTime(true)
                .setCategory("Page")
                .setPage(owner);
        fillPageBack(builder);
        builder.report();
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        EventBuilder builder = StatisticsManager.get()
                .newEvent()
                .setEvent("PageCreated")
                .setRealTime(true)
                .setCategory("Page")
                .setPage(owner);
        fillPageCreated(builder);
        builder.report();
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        owner.getLifecycle().removeObserver(this);

        reportPageBack();
        // Computed now, while the owner is at hand, so the delayed task needs only this int.
        int identityHashCode = System.identityHashCode(owner);
        // 延后清除该页面的统计数据
        ThreadUtils.runLater(new DelayedRelease(identityHashCode));
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        // Counts from the last Show resume. A resume after a pause without a stop leaves
        // resumeTimestamp unchanged: resume at 1000, pause at 3000, resume at 4000 and pause at
        // 6000 report 2000, then 5000.
        long duration = SystemClock.elapsedRealtime() - resumeTimestamp;
        visibleDuration += duration;
        EventBuilder builder = StatisticsManager.get()
                .newEvent()
                .setEvent("PageExit")
                .setRealTime(true)
                .setDuration(duration)
                .setCategory("Page")
                .setPage(owner);
        fillPageExit(builder);
        builder.report();
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        // Only the first resume after creation or after onStop reports Show; a resume that follows
        // a bare pause returns here.
        if (!showPending) {
            return;
        }
        showPending = false;
        resumeTimestamp = SystemClock.elapsedRealtime();
        EventBuilder builder = StatisticsManager.get()
                .newEvent()
                .setEvent("Show")
                .setRealTime(true)
                .setCategory("Page")
                .setPage(owner);
        fillPageShow(builder);
        builder.report();
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        // Re-arms Show so that coming back to a stopped page reports it again.
        showPending = true;
    }

    /**
     * Each fill hook gets its event's builder after the common fields are set and before report is
     * called.
     */
    public void fillPageCreated(EventBuilder builder) {
        // 留给子类填充
    }

    public void fillPageBack(EventBuilder builder) {
        // 留给子类填充
    }

    public void fillPageExit(EventBuilder builder) {
        // 留给子类填充
    }

    public void fillPageShow(EventBuilder builder) {
        // 留给子类填充
    }
}
