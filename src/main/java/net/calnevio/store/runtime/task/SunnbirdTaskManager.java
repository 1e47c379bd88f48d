/*
 * Puts task-guide notifications on screen one at a time. submit moves to the main thread, appends
 * to a FIFO queue and asks showNext. showNext shows the head only when nothing is showing and the
 * top activity is live and in the head's scope. Lifecycle callbacks on the application drive the
 * queue: every resume retries showNext and every pause dismisses the current notification. A
 * dismissal clears showing, tells the task's listener and calls showNext, so the queue drains
 * entry by entry.
 */
package net.calnevio.store.runtime.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayDeque;

import app.context.AppContext;
import app.game.InternalNotification;

import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;

/**
 * Queue of task-guide notifications (points service pushes). One is shown at a time, over the
 * resumed activity its show scope names (mode 2: the activities' simple names); a queued one
 * waits until such an activity resumes, and is dropped when its listener cancels it then.
 */
public final class SunnbirdTaskManager {
    /**
     * The callbacks for one submitted notification. shouldCancel is asked only at the moment the
     * notification would be shown, not when it is submitted.
     */
    public interface TaskListener {
        boolean shouldCancel(InternalNotification notification);

        void onShow(InternalNotification notification);

        void onDismiss(InternalNotification notification);

        void onClick(InternalNotification notification);
    }

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile SunnbirdTaskManager instance;

    /**
     * Holds notification and listener pairs, read at indices 0 and 1. It is touched only from
     * submit's main-thread runnable and from the main-thread lifecycle callbacks.
     */
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    /**
     * The host currently on screen, or null. A non-null value blocks showNext.
     */
    private NtfHost showing;

    private SunnbirdTaskManager() {
        // Registered once, because the constructor runs only once, and never unregistered.
        AppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                showNext();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (showing != null) {
                    // Goes through NtfHost.dismiss, so the queue's onDismiss runs and showNext is
                    // tried again right away.
                    showing.dismiss();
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
        });
    }

    public static SunnbirdTaskManager getInstance() {
        if (instance == null) {
            synchronized (SunnbirdTaskManager.class) {
                if (instance == null) {
                    instance = new SunnbirdTaskManager();
                }
            }
        }
        return instance;
    }

    public void submit(InternalNotification notification, TaskListener listener) {
        ThreadUtils.runOnMainThread(() -> {
            queue.add(new Object[]{notification, listener});
            showNext();
        });
    }

    private static boolean inScope(InternalNotification ntf, Activity activity) {
        InternalNotification.ShowScope scope = ntf.showScope;
        // Only mode 2 restricts where a notification shows. With targets ["MainActivity"], it
        // appears over any activity whose simple class name is MainActivity, in whatever package.
        return scope == null || scope.mode != 2
                || (scope.targets != null && scope.targets.contains(activity.getClass().getSimpleName()));
    }

    private void showNext() {
        Activity activity = AppLifecycle.getTopActivity();
        if (showing != null || queue.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        // Peeked rather than polled, so a head that is out of scope stays queued and holds back
        // every later entry until a matching activity resumes.
        Object[] task = queue.peek();
        InternalNotification ntf = (InternalNotification) task[0];
        TaskListener listener = (TaskListener) task[1];
        if (!inScope(ntf, activity)) {
            return;
        }
        // Removed before shouldCancel is asked, so a cancelled entry is dropped for good and the
        // recursive call moves on to the next one.
        queue.poll();
        if (listener.shouldCancel(ntf)) {
            showNext();
            return;
        }
        // A new host is made for each notification, bound to the activity that is on top at that
        // moment.
        NtfHost host = new NtfHost(activity);
        showing = host;
        host.show(new SunnbirdTaskNtfView(host, host.getLayout()), ntf, new NtfHost.Listener() {
            @Override
            public void onShow(InternalNotification n) {
                listener.onShow(n);
            }

            @Override
            public void onClick(InternalNotification n) {
                listener.onClick(n);
            }

            @Override
            public void onDismiss(InternalNotification n) {
                // Cleared before the listener and showNext run, so the next queued entry is free
                // to show.
                showing = null;
                listener.onDismiss(n);
                showNext();
            }
        });
    }
}
