/*
 * Filters the switches AppLifecycle reports down to one direction and calls a listener for them,
 * either at once or after a delay on the main thread. A builder fixes the direction, the delay and
 * whether the current state is reported at registration. register adds the instance to
 * AppLifecycle, which then calls dispatch on every switch; cancel removes it and drops any pending
 * call.
 */
package net.calnevio.store.util.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Tells a listener when the app goes to the front (toForeground) or to the background. The
 * listener gets the process id, the name of the activity class that caused the switch, this
 * switch and that class. It stays registered until cancel.
 */
public class FrontBackSwitch {
    public interface OnSwitchListener {
        void onSwitch(int processId, String pageId, FrontBackSwitch frontBackSwitch, Class<?> clazz);
    }

    private final boolean toForeground;
    private final boolean notifyInitial;
    private final long delayMs;
    private final boolean cancelOnReturn;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSwitchListener listener;
    private Runnable pending;

    private FrontBackSwitch(FrontBackSwitchBuilder builder) {
        this.toForeground = builder.toForeground;
        this.notifyInitial = builder.notifyInitial;
        this.delayMs = builder.delayMs;
        this.cancelOnReturn = builder.cancelOnReturn;
    }

    public FrontBackSwitch register(OnSwitchListener listener) {
        this.listener = listener;
        AppLifecycle.addSwitch(this);
        // With notifyInitial, an app already in the wanted state is reported at once, with a null
        // class and page id.
        if (notifyInitial && AppLifecycle.isForeground() == toForeground) {
            dispatch(toForeground, null);
        }
        return this;
    }

    public void cancel() {
        AppLifecycle.removeSwitch(this);
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        listener = null;
    }

    /**
     * AppLifecycle calls this for both directions; only the opposite direction reaches the cancel
     * branch.
     */
    void dispatch(boolean foreground, Class<?> clazz) {
        if (foreground != toForeground) {
            // switched back before the delay ran out
            if (cancelOnReturn && pending != null) {
                handler.removeCallbacks(pending);
                pending = null;
            }
            return;
        }
        Runnable run = () -> {
            pending = null;
            // The listener is read when the call runs, so a cancel or a new register during the
            // delay decides who is called.
            OnSwitchListener l = listener;
            if (l != null) {
                l.onSwitch(Process.myPid(), clazz == null ? null : clazz.getName(), this, clazz);
            }
        };
        // Example: a background switch with a delay of 5000 and cancelOnReturn posts the call; a
        // return to the front 2 seconds later removes it, and the listener is not called.
        if (delayMs > 0) {
            pending = run;
            handler.postDelayed(run, delayMs);
        } else {
            run.run();
        }
    }

    public static class FrontBackSwitchBuilder {
        private final boolean toForeground;
        private boolean notifyInitial;
        private long delayMs;
        private boolean cancelOnReturn;

        public FrontBackSwitchBuilder(boolean toForeground) {
            this.toForeground = toForeground;
        }

        public FrontBackSwitchBuilder withDefaults() {
            // Resets the three options to no initial call, no delay and no cancel on return, the
            // same as a new builder.
            notifyInitial = false;
            delayMs = 0;
            cancelOnReturn = false;
            return this;
        }

        public FrontBackSwitchBuilder setNotifyInitial(boolean notifyInitial) {
            this.notifyInitial = notifyInitial;
            return this;
        }

        /** Waits delayMs after the switch; with cancelOnReturn a switch back in between drops it. */
        public FrontBackSwitchBuilder setDelay(long delayMs, boolean cancelOnReturn) {
            this.delayMs = delayMs;
            this.cancelOnReturn = cancelOnReturn;
            return this;
        }

        public FrontBackSwitch build() {
            return new FrontBackSwitch(this);
        }
    }
}
