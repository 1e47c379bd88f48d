/*
 * Wraps a click listener and drops clicks that arrive within 500 ms of the last forwarded one.
 */
package net.calnevio.store.lanrolix.widget;

import android.os.SystemClock;
import android.view.View;

public class ThrottledClickListener implements android.view.View.OnClickListener {
    private long lastClickTime = 0;
    private final View.OnClickListener delegate;

    public ThrottledClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // The gap must exceed 500 ms: after a click at 1000 ms, clicks at 1400 or 1500 ms are
        // dropped and one at 1501 ms passes. With a null delegate, lastClickTime never moves.
        if (currentTime - lastClickTime > 500) {
            if (delegate != null) {
                lastClickTime = currentTime;
                delegate.onClick(v);
            }
        }
    }
}
