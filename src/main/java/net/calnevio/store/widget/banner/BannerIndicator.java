/*
 * Shows a row of dot views, one per real banner item, kept in step with a ViewPager2 whose adapter
 * is a BannerAdapter. setupWithViewPager moves the page callback to the new pager and builds the
 * dots. Each page selection then maps the virtual position to a real index and marks only that dot
 * selected. A pager with any other adapter gets no dots and no selection changes.
 */
package net.calnevio.store.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import net.calnevio.store.R;
import net.calnevio.store.util.DisplayUtil;

/**
 * BannerIndicator indicates position of current item to correspond with {@link ViewPager2}.
 */
public class BannerIndicator extends LinearLayout {

    private ViewPager2 viewPager;
    private PageChangeListener pageListener;

    public BannerIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Builds one 5dp dot with a 3dp margin on each side, so each dot takes 11dp of the row. Its
     * selector background shows the selected state.
     */
    public static View createView(@NonNull Context context) {
        View view = new View(context);
        int dotSize = DisplayUtil.dpToPx(5.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        int dotMargin = DisplayUtil.dpToPx(3.0F);
        layoutParams.setMarginStart(dotMargin);
        layoutParams.setMarginEnd(dotMargin);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.selector_daily_recommend_dot_indicator);
        return view;
    }

    /**
     * Rebuilds the dots from scratch using the adapter's current real count, with the dot for the
     * current page selected. Dots are created only here, so a changed item count shows up only
     * after another call. With zero items the row is left empty.
     */
    public void populateIndicatorLayout() {
        if (viewPager != null) {
            RecyclerView.Adapter adapter = viewPager.getAdapter();
            if (adapter instanceof BannerAdapter) {
                BannerAdapter adapterExtended = (BannerAdapter) adapter;
                int currentVisiblePosition = viewPager.getCurrentItem();
                int realPosition = adapterExtended.toRealPosition(currentVisiblePosition);
                int pageCount = adapterExtended.getDataCount();
                if (getChildCount() > 0) {
                    removeAllViews();
                }
                if (pageCount > 0) {
                    for (int i = 0; i < pageCount; i++) {
                        boolean selected = realPosition == i;
                        View view = createView(getContext());
                        view.setSelected(selected);
                        addView(view);
                    }
                }
            }
        }
    }

    /**
     * Unregistering first stops the previous pager from driving this row. The same callback object
     * is reused across pagers.
     */
    public void setupWithViewPager(ViewPager2 viewPager) {
        // remove old pageListener
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            if (pageListener == null) {
                pageListener = new PageChangeListener(this);
            } else {
                pageListener.reset();
            }
            viewPager.registerOnPageChangeCallback(pageListener);
            // Dots are built right away, so the row matches the pager's current page before any
            // selection event arrives.
            populateIndicatorLayout();
        }
    }

    public BannerIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Reads the indicator's current viewPager on each event, so it follows a pager swap.
     */
    private static class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        private final BannerIndicator indicator;

        public PageChangeListener(BannerIndicator indicator) {
            this.indicator = indicator;
        }

        public void reset() {
        }

        @Override
        public void onPageSelected(int position) {
            if (indicator == null) return;

            RecyclerView.Adapter adapter = indicator.viewPager.getAdapter();
            if (adapter instanceof BannerAdapter) {
                BannerAdapter adapterExtended = (BannerAdapter) adapter;
                int realPosition = adapterExtended.toRealPosition(position);
                int childCount = indicator.getChildCount();
                // A real index outside the current dots leaves the selection untouched. This
                // happens, for example, after items change without a repopulate.
                if (realPosition >= 0 && realPosition < childCount) {
                    for (int i = 0; i < childCount; i++) {
                        View child = indicator.getChildAt(i);
                        if (child != null) {
                            child.setSelected(i == realPosition);
                        }
                    }
                }
            }
        }

    }

}
