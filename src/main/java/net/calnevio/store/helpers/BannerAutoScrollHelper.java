package net.calnevio.store.helpers;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.storage.KvStores;

/**
 * Turns a looping banner pager to its next page every interval (ms, remote setting
 * "home_banner_auto_scroll_interval"), while started and the host page is resumed.
 */
public class BannerAutoScrollHelper implements LifecycleEventObserver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager2 pager;
    private final Runnable next = this::scrollToNext;
    private Lifecycle lifecycle;
    private boolean enabled = true;
    private boolean running;

    public BannerAutoScrollHelper(ViewPager2 pager) {
        this.pager = pager;
    }

    private static long interval() {
        return KvStores.defaultStore().decodeLong("home_banner_auto_scroll_interval", 3000L);
    }

    private void scrollToNext() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (running && adapter != null && adapter.getItemCount() > 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            handler.postDelayed(next, interval());
        }
    }

    /** Starts turning pages; restartTimer counts the interval from now. */
    public void start(boolean restartTimer) {
        if (!enabled || interval() <= 0 || (running && !restartTimer)) {
            return;
        }
        running = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval());
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(next);
    }

    /** Counts the interval again from now (after a page change). */
    public void restart() {
        if (running) {
            start(true);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stop();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
        }
    }

    /** Runs while the host is resumed; a new host replaces the old one. */
    public void attachLifecycle(LifecycleOwner owner) {
        enabled = true;
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
        }
        this.lifecycle = owner == null ? null : owner.getLifecycle();
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            start(true);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            setEnabled(false);
        }
    }
}
