/*
 * Reports an app "Launch" event when the app returns to the foreground after being away more than
 * 30 seconds. Resumed and paused callbacks keep a count of resumed activities, and the time the
 * count last hit zero decides whether the next first resume counts as a launch. The event is built
 * on the looper's next idle pass. Subclasses can take over scheduling through shouldReportLaunch
 * and onLaunch, for example to add a login status.
 */
package net.calnevio.store.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import app.event.EventBuilder;

public class ForegroundLaunchTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ForegroundLaunchTracker.class.getSimpleName();

    /**
     * Number of activities currently resumed; the 0→1 and 1→0 transitions drive launch detection.
     */
    private int activityCount;

    /**
     * Starts at 0, so the first resume after process start counts as a launch whenever elapsed
     * realtime exceeds 30 seconds.
     */
    private long pausedTimestamp;

    private static class LaunchIdleHandler implements MessageQueue.IdleHandler {

        private final EventBuilder event;

        private final Integer loginStatus;


        private LaunchIdleHandler(EventBuilder event, Integer loginStatus) {
            this.event = event;
            this.loginStatus = loginStatus;
        }

        @Override
        public boolean queueIdle() {
            final EventBuilder builder = event.setActionName("Launch")
                    .getHeaderElement()
                    .putExtra("activeType", "subjective")
                    .setType("Process")
                    .getPageElement().getBuilder().setTrigger(true)
                    .setDuration(8L);
            // A null status adds nothing. Any positive value is reported as "Logged", and zero or
            // negative as "UnLogged".
            if (loginStatus != null) {
                builder.getHeaderElement().putExtra("loginStatus", loginStatus > 0 ? "Logged" : "UnLogged");
            }
            builder.buildEvent();
            // Returning false removes the handler after one run, so each scheduled launch emits
            // one event.
            return false;
        }
    }

    public static class LaunchReporter {

        private final EventBuilder event;

        private LaunchReporter(EventBuilder event) {
            this.event = event;
        }


        public final void schedule(Integer loginStatus) {
            // Uses the calling thread's queue, so schedule must run on a thread with a Looper.
            Looper.myQueue().addIdleHandler(new LaunchIdleHandler(event, loginStatus));
        }
    }

    /**
     * The default false makes onActivityResumed schedule the event itself without a login status.
     * A subclass returning true must call schedule from onLaunch, or no event is sent.
     */
    protected boolean shouldReportLaunch() {
        return false;
    }

    protected void onLaunch(LaunchReporter reporter) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityCount++;
        if (activityCount == 1) {
            final long now = SystemClock.elapsedRealtime();
            // Example: the count drops to zero at 100000 ms and the next resume comes at 120000
            // ms. The gap is 20000, not above 30000, so no event is sent.
            if (now - pausedTimestamp > 30000L) {
                // The event builder is attached to the activity being resumed.
                final LaunchReporter reporter = new LaunchReporter(
                        EventClientProvider.getClient().getEventBuilder().attachTo(activity)
                );
                if (shouldReportLaunch()) {
                    onLaunch(reporter);
                } else {
                    reporter.schedule(null);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            pausedTimestamp = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
