/*
 * Drives a ViewPager with a Handler on the main looper. start posts the next runnable after 3 s,
 * and each run advances one page and posts itself again, so the loop runs until stop removes it. A
 * page-change listener added in the constructor copies every selected page, manual swipes
 * included, to the IndicatorView.
 */
package net.calnevio.store.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import net.calnevio.store.view.banner.BannerPagerAdapter;

/**
 * Turns a banner pager to its next page (after the last: the first) every 3 s while started, and
 * keeps its indicator on the page shown.
 */
public class BannerAutoScroller {
    private static final long INTERVAL = 3000L;
    /**
     * The main looper makes each run change the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final BannerPagerAdapter adapter;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // With 0 or 1 pages nothing moves but the timer keeps going, so pages added later
            // start turning. For example, count 4 at page 3 goes to (3 + 1) % 4 = 0.
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerAutoScroller(ViewPager pager, BannerPagerAdapter adapter, final IndicatorView indicator) {
        this.pager = pager;
        this.adapter = adapter;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndex(position);
            }
        });
    }

    public void start() {
        // Removing first keeps repeated start calls from running two loops at once.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(next);
    }
}
