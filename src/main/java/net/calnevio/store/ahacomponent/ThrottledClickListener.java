/*
 * Wraps a click handler so that clicks arriving within intervalMillis of the last accepted click
 * are dropped, and only accepted clicks reach onViewClick. The default interval is 1000 ms.
 */
package net.calnevio.store.ahacomponent;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private final long intervalMillis;

    public ThrottledClickListener() {
        this(1000L);
    }

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        long timeNow = SystemClock.elapsedRealtime();
        // For example, with the 1000 ms default, an accepted click at 5000 ms blocks one at 5600
        // ms and allows one at 6000 ms. Dropped clicks do not move lastClickTime.
        if (timeNow - lastClickTime < intervalMillis) {
            return;
        }
        lastClickTime = timeNow;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);

}
