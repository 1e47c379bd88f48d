/*
 * Hosts one notification row as a top-aligned overlay in the activity's content frame and owns the
 * timer that closes it. show attaches the layout, lets the row view fill it, reports onShow and
 * starts the timer. dismiss is the single exit: a tap, a swipe ending in onDismissed, and the
 * timer all cancel the timer there, detach the layout and report onDismiss. The timer is posted on
 * the main looper, and the view work needs the main thread.
 */
package net.calnevio.store.runtime.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.game.InternalNotification;

import net.calnevio.store.runtime.widget.InternalNtfLayout;

/**
 * Shows one in-app notification at the top of an activity's content for its duration; a swipe
 * up, a tap or the end of the duration closes it and tells the listener.
 */
public class NtfHost implements InternalNtfLayout.NtfControlListener {
    public interface Listener {
        void onShow(InternalNotification ntf);

        void onClick(InternalNotification ntf);

        void onDismiss(InternalNotification ntf);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending timeout.
     */
    private final Runnable timeout = this::dismiss;
    private final ViewGroup parent;
    private final InternalNtfLayout layout;
    /**
     * Non-null only while a notification is on screen.
     */
    private InternalNotification current;
    private Listener listener;

    public NtfHost(Activity activity) {
        parent = activity.findViewById(android.R.id.content);
        layout = new InternalNtfLayout(activity);
        layout.setControlListener(this);
    }

    public InternalNtfLayout getLayout() {
        return layout;
    }

    public void show(BaseInternalNtfView view, InternalNotification ntf, Listener listener) {
        this.current = ntf;
        this.listener = listener;
        parent.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.show(ntf);
        listener.onShow(ntf);
        // postDelayed takes milliseconds, so a duration of 3000 closes the row after three seconds
        // unless a drag restarts the timer.
        handler.postDelayed(timeout, ntf.duration);
    }

    /**
     * Called from the row's click listener in BaseInternalNtfView. The click is reported before
     * onDismiss.
     */
    void onClicked() {
        if (current != null) {
            listener.onClick(current);
        }
        dismiss();
    }

    public void dismiss() {
        handler.removeCallbacks(timeout);
        if (current == null) {
            return;
        }
        InternalNotification ntf = current;
        // Cleared before detaching and reporting, so a dismiss that re-enters from the listener
        // returns early after cancelling the timer.
        current = null;
        parent.removeView(layout);
        listener.onDismiss(ntf);
    }

    @Override
    public void onDragStateChanged(boolean dragging) {
        // The time runs only while the row is not held.
        handler.removeCallbacks(timeout);
        if (!dragging && current != null) {
            // Releasing the row restarts the full duration rather than the time that was left.
            handler.postDelayed(timeout, current.duration);
        }
    }

    @Override
    public void onDismissed() {
        dismiss();
    }
}
