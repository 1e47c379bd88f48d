/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager clears the strip, installs
 * an InternalPageListener on the pager and builds one tab per adapter page through populateTabs,
 * sizing the tabs by tab count and screen width. While the pager is dragged, onPageScrolled moves
 * the indicator in SlidingTabStrip, scrolls the bar to follow the active tab, and blends scale and
 * text color between the current tab and its neighbour. When scrolling settles, or a page is
 * selected while idle, updateTabStyles sets each tab's final style and scale. The scrollState
 * field is shared with TabClickListener, which ignores taps until the pager is idle.
 */
package net.calnevio.store.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import resources.StyleableIds;
import net.calnevio.store.R;
import net.calnevio.store.utils.UiUtils;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as
 * to the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} call {@link #setViewPager(ViewPager)} providing it the ViewPager
 * this layout is being used for.
 * <p>
 * The indicator colors can be customized via {@link #setSelectedIndicatorColors(int...)},
 * {@link #setSelectedIndicatorColorSet(int...)} or the {@link CustomTabColorizer} interface.
 * <p>
 * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Maximum width in dp for the two-tab case, set by computeTabWidthBase. It is static, so all
     * instances share it and each constructor overwrites it with the current screen's value.
     */
    private static int halfScreenTabWidth = 0;
    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Pixels kept to the left of the active tab when scrolling: 24dp, converted to pixels in the
     * constructor.
     */
    private int tabScrollOffset;
    /**
     * Layout resource for custom tabs and the id of its title TextView. Zero means default
     * TextView tabs from createTabView.
     */
    private int customTabLayoutId;
    private int customTabTitleId;
    /**
     * Sizes in sp passed to TextView.setTextSize. Tabs are drawn at selectedTextSize, and
     * unselected tabs are shrunk by scaling with unselected/selected (16/21 ≈ 0.762 by default)
     * instead of by changing the text size.
     */
    private int unselectedTextSize = 16;
    private int selectedTextSize = 21;
    private ColorStateList tabTextColor;
    /**
     * ARGB channels of the default (unselected) and selected colors of tabTextColor, split apart
     * by setTabTxtColor for blending during drags.
     */
    private int unselectedAlpha = 0;
    private int unselectedRed = 0;
    private int unselectedGreen = 0;
    private int unselectedBlue = 0;
    private int selectedAlpha = 0;
    private int selectedRed = 0;
    private int selectedGreen = 0;
    private int selectedBlue = 0;
    /**
     * Unselected minus selected for each channel, so selected + delta * t runs from the selected
     * color at t = 0 to the unselected color at t = 1.
     */
    private int alphaDelta = 0;
    private int redDelta = 0;
    private int greenDelta = 0;
    private int blueDelta = 0;
    private int tabPaddingTop;
    private Typeface typeface;
    /**
     * Outside listener that InternalPageListener forwards pager callbacks to, because setViewPager
     * takes over the pager's own listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Extra listener, called after a tab click has moved the pager.
     */
    private View.OnClickListener tabClickListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);

        final float density = getResources().getDisplayMetrics().density;
        // Indexes 0, 1 and 2 of StyleableIds.SlidingTab are read as indicator thickness, indicator
        // top margin and tab top padding, in pixels. The defaults apply when an attribute is
        // absent; the thickness default is a raw 6 px.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SlidingTab);
        //设置默认的tab下划线
        int indictor = Math.round(a.getDimension(0, 6));
        //设置默认的tab上padding
        int tabPaddingTop = Math.round(a.getDimension(2, (int) (15 * density)));
        //设置默认的tab下划线marginTop
        int indicatorMarginTop = Math.round(a.getDimension(1, (int) (15 * density)));
        // Three extra pixels are added to the margin, whether it came from an attribute or from
        // the default.
        indicatorMarginTop += 3;
        a.recycle();
        this.tabPaddingTop = tabPaddingTop;
        typeface = UiUtils.getRegularTypeface();
        // Must run before any tabs are built, because populateTabs reads the static width stored
        // here.
        computeTabWidthBase(context, density);

        // Stretches the strip to at least the scroll view's width, so that its center gravity can
        // center a small number of tabs.
        setFillViewport(true);

        tabScrollOffset = (int) (24 * density);

        // Make sure that the Tab Strips fills this View
        tabStrip = new SlidingTabStrip(context);
        tabStrip.setGravity(Gravity.CENTER);
        tabStrip.setmSelectedIndicatorThickness(indictor);
        tabStrip.setmIndicatorMarginTop(indicatorMarginTop);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The state list supplies both colors: its default color for unselected tabs and its
        // selected-state color for the active tab. apply is false because no tabs exist yet.
        ColorStateList textColor = getResources().getColorStateList(R.color.os_tab_text_color);
        this.tabTextColor = textColor;
        if (textColor != null) {
            this.setTabTxtColor(textColor, false);
        }
    }

    /**
     * Scrolls the bar so the tab at tabIndex, shifted right by positionOffset pixels, sits
     * tabScrollOffset from the left edge. Out-of-range indexes do nothing. With tabScrollOffset
     * 72, a tab whose left edge is at 500 and an offset of 100 give scrollTo(528). The first tab
     * at rest skips the margin. HorizontalScrollView clamps the target to its scroll range.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabScrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Updates the selection state, typeface and scale of each tab to match the current page.
     */
    private void updateTabStyles() {
        final int position = viewPager.getCurrentItem();
        for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
            // A tab child is either a TextView or a custom layout holding the title view.
            View tab = tabStrip.getChildAt(i);
            TextView textView = getTabTitleView(tab);
            if (textView == null) {
                continue;
            }
            // Restores the state-list color, which replaces any blended color left by a drag, so
            // that setSelected picks the final color.
            textView.setTextColor(tabTextColor);
            if (position == i) {
                textView.setSelected(true);
                textView.setTypeface(typeface, Typeface.BOLD);
                animateScale(tab, 1);
            } else {
                textView.setSelected(false);
                textView.setTypeface(typeface, Typeface.NORMAL);
                // With the default sizes this is 16/21 ≈ 0.762. Scaling the whole tab keeps its
                // text laid out at selectedTextSize.
                final float scale = unselectedTextSize * 1.0f / selectedTextSize;
                animateScale(tab, scale);
            }
        }
    }

    /**
     * Returns the customTabTitleId child if it is a TextView, otherwise the tab itself if it is a
     * TextView, otherwise null, which callers skip.
     */
    private TextView getTabTitleView(View tab) {
        if (customTabTitleId != 0) {
            View title = tab.findViewById(customTabTitleId);
            if (title instanceof TextView) {
                return (TextView) title;
            }
        }
        return tab instanceof TextView ? (TextView) tab : null;
    }

    private void animateScale(final View tab, float scale) {
        // A zero duration applies the scale with no visible transition, so each drag callback's
        // value replaces the one before it.
        tab.animate().scaleX(scale).scaleY(scale).setDuration(0).start();
    }

    /**
     * 根据屏幕宽度和屏幕密度计算 2个Tab的时候，Tab最大宽度，最大不要超过 50% 屏幕宽度
     */
    private void computeTabWidthBase(Context context, float density) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Stores 35% of the screen width in dp. For a 1000 px screen at density 2.5, this is 400
        // dp * 0.7 / 2 = 140, which populateTabs turns back into 350 px.
        int pxW = (int) (dm.widthPixels / density * 0.7 / 2);
        halfScreenTabWidth = pxW;
    }

    /**
     * Builds one tab per adapter page and appends it to the strip. viewPager and its adapter must
     * be non-null, and callers clear the strip first so tabs are not doubled.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener(this);

        int tabCount = adapter.getCount();
        int currPager = viewPager.getCurrentItem();

        final float density = getResources().getDisplayMetrics().density;
        final int sw = getResources().getDisplayMetrics().widthPixels;

        int leftMargin = 0, rightMargin = 0;
        // Expects this view's layout params to be margin params. Their left and right margins are
        // taken off the screen width in the four-or-more case.
        ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        if (marginParam != null) {
            leftMargin = marginParam.leftMargin;
            rightMargin = marginParam.rightMargin;
        }
        int tabMinWidth;
        int tabMaxWidth = (int) (90 * density);
        // Four or more tabs share the width, each between 1/n and 1/(n-1) of it: 1080 px with no
        // margins and five tabs gives a minimum of 216 and a maximum of 270. Two tabs use
        // halfScreenTabWidth, three use 100dp, and one or zero use 90dp for both bounds.
        if (tabCount >= 4) {
            int sw1 = sw - leftMargin - rightMargin;
            tabMinWidth = sw1 / tabCount;
            tabMaxWidth = sw1 / (tabCount - 1);
        } else if (tabCount == 2) {
            tabMinWidth = (int) (halfScreenTabWidth * density);
            tabMaxWidth = (int) (halfScreenTabWidth * density);
        } else if (tabCount == 3) {
            tabMinWidth = (int) (100 * density);
            tabMaxWidth = (int) (100 * density);
        } else {
            tabMinWidth = tabMaxWidth;
        }
        for (int i = 0; i < tabCount; i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // The custom layout is inflated without being attached, so the addView below is its
            // only add. Its title is found by customTabTitleId.
            if (customTabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(customTabTitleId);
            }

            if (tabView == null) {
                // The tag holds the page index that TabClickListener reads. It is set only on
                // default tabs.
                tabView = createTabView(getContext(), tabMaxWidth);
                tabView.setTag(i);
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (tabTitleView != null) {
                // Only the current page's title gets bold and selectedTextSize here. The other
                // titles keep their size and are shrunk by scale to the unselected ratio.
                tabTitleView.setText(adapter.getPageTitle(i));
                if (currPager == i) {
                    tabTitleView.setSelected(true);
                    tabTitleView.setTypeface(typeface, Typeface.BOLD);
                    tabTitleView.setTextSize(selectedTextSize);
                } else {
                    animateScale(tabTitleView, 1.0f * unselectedTextSize / selectedTextSize);
                }
            }
            // All tabs share one TabClickListener instance.
            tabView.setOnClickListener(tabClickListener);
            if (tabMinWidth != -1) {
                tabView.setMinimumWidth(tabMinWidth);
            }
            // The minimum height is 48dp. Clearing the background removes the selectable
            // background that createTabView set.
            tabView.setMinimumHeight((int) (48 * density));
            tabView.setBackground(null);
            tabStrip.addView(tabView);
        }
    }

    /**
     * Reapplies tabTextColor to every title found by getTabTitleView, without changing selection,
     * typeface or scale.
     */
    void updateTabTextColors() {
        for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
            TextView textView = getTabTitleView(tabStrip.getChildAt(i));
            if (textView != null) {
                textView.setTextColor(tabTextColor);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Moves the current page's tab into place on attach. Nothing happens before setViewPager.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Set the custom {@link CustomTabColorizer} to be used.
     */
    public void setCustomTabColorizer(CustomTabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets a custom tab layout and the id of the TextView inside it that shows the title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Takes effect only on the next populateTabs, reached through setViewPager or
        // setTabTxtSize. Existing tabs are not rebuilt.
        customTabLayoutId = layoutResId;
        customTabTitleId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Receives the pager callbacks that InternalPageListener forwards.
        this.pageChangeListener = listener;
    }

    /**
     * Draws the selected indicator with a left-to-right gradient of the given colors.
     */
    public void setSelectedIndicatorColorSet(int... colors) {
        tabStrip.setSelectedIndicatorColorSet(colors);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setTabClickListener(OnClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Splits the default color into the unselected channels, and the SELECTED_STATE_SET color (0
     * if the list has none) into the selected channels. It then stores the per-channel differences
     * used for blending. apply recolors existing tabs at once.
     */
    public void setTabTxtColor(ColorStateList color, boolean apply) {
        this.tabTextColor = color;
        int selectedColor = color.getDefaultColor();
        this.unselectedAlpha = Color.alpha(selectedColor);
        this.unselectedRed = Color.red(selectedColor);
        this.unselectedGreen = Color.green(selectedColor);
        this.unselectedBlue = Color.blue(selectedColor);
        selectedColor = color.getColorForState(SELECTED_STATE_SET, 0);
        this.selectedAlpha = Color.alpha(selectedColor);
        this.selectedRed = Color.red(selectedColor);
        this.selectedGreen = Color.green(selectedColor);
        this.selectedBlue = Color.blue(selectedColor);
        this.alphaDelta = this.unselectedAlpha - this.selectedAlpha;
        this.redDelta = this.unselectedRed - this.selectedRed;
        this.greenDelta = this.unselectedGreen - this.selectedGreen;
        this.blueDelta = this.unselectedBlue - this.selectedBlue;
        if (apply) {
            this.updateTabTextColors();
        }

    }

    /**
     * Rebuilds every tab so the new sizes apply. viewPager must already be set.
     */
    public void setTabTxtSize(int unSelt, int slct) {
        this.unselectedTextSize = unSelt;
        this.selectedTextSize = slct;
        tabStrip.removeAllViews();
        populateTabs();
    }

    public void setTextTypeface(Typeface typeface) {
        // Used on the next restyle or rebuild. Existing tabs keep their current typeface until
        // then.
        this.typeface = typeface;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs first. setOnPageChangeListener replaces any listener already on the
        // pager, so outside code registers through this layout. A null pager leaves the bar empty.
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalPageListener());
            populateTabs();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     */
    @SuppressLint("ObsoleteSdkInt")
    protected TextView createTabView(Context context, int tabMaxWidth) {
        // The default tab is a single-line, end-ellipsized TextView at selectedTextSize, capped at
        // tabMaxWidth, with the theme's selectable background and padding only at the top.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(selectedTextSize);
        textView.setTextColor(tabTextColor);
        textView.setTypeface(typeface);
        textView.setMaxWidth(tabMaxWidth);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Keep tab titles in their original case
            textView.setAllCaps(false);
        }

        textView.setPadding(0, this.tabPaddingTop, 0, 0);
        return textView;
    }

    public interface CustomTabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);
    }

    /**
     * Drives the bar from the pager. It keeps the indicator and scroll in step with drags, blends
     * the two tabs involved, and restyles when scrolling settles or a page is selected while idle.
     */
    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Offset from the previous onPageScrolled call. -1 means there is none yet, so the first
         * call only records a value. Comparing against it gives the drag direction.
         */
        private float lastPositionOffset = -1f;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            // Moves the indicator between position and position + 1 by the fractional offset.
            tabStrip.setScrollPosition(position, positionOffset);

            View selectedView = tabStrip.getChildAt(position);
            // Turns the fraction into pixels of the current tab's width: 0.5 of a 300 px tab
            // scrolls 150 px further.
            final int offset = selectedView != null
                    ? (int) (positionOffset * selectedView.getWidth()) : 0;

            scrollToTab(position, offset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }

            // Zero offsets are skipped, so a page at rest keeps what updateTabStyles set.
            if (lastPositionOffset != -1f && positionOffset != 0f) {
                // 向右拖动
                if (positionOffset > lastPositionOffset) {
                    if (position < tabStrip.getChildCount() - 1) {
                        View currTab = tabStrip.getChildAt(position);
                        View nextTab = tabStrip.getChildAt(position + 1);
                        final float delta = 1.0f * unselectedTextSize / selectedTextSize;
                        float scaleCurr = 1.0f - (1.0f - delta) * positionOffset;
                        animateScale(currTab, scaleCurr);
                        float scaleNext = delta + (1.0f - delta) * positionOffset;
                        animateScale(nextTab, scaleNext);
                        // Color changes linearly per channel. With selected red 255, unselected
                        // red 100 (delta -155) and offset 0.4, the current tab's red is 193 and
                        // the next tab's is 162. Only plain TextView tabs are recolored.
                        if (TextView.class.isInstance(currTab)) {
                            int alpha = (int) (selectedAlpha + alphaDelta * positionOffset);
                            int red = (int) (selectedRed + redDelta * positionOffset);
                            int green = (int) (selectedGreen + greenDelta * positionOffset);
                            int blue = (int) (selectedBlue + blueDelta * positionOffset);
                            ((TextView) currTab).setTextColor(Color.argb(alpha, red, green, blue));
                        }
                        if (TextView.class.isInstance(nextTab)) {
                            int alpha = (int) (unselectedAlpha - alphaDelta * positionOffset);
                            int red = (int) (unselectedRed - redDelta * positionOffset);
                            int green = (int) (unselectedGreen - greenDelta * positionOffset);
                            int blue = (int) (unselectedBlue - blueDelta * positionOffset);
                            ((TextView) nextTab).setTextColor(Color.argb(alpha, red, green, blue));
                        }
                    }
                }

                // 向左拖动
                if (positionOffset < lastPositionOffset) {
                    View nextTab = tabStrip.getChildAt(position + 1);
                    View currTab = tabStrip.getChildAt(position);
                    final float delta = 1.0f * unselectedTextSize / selectedTextSize;
                    float startScale = 1.0f - delta;
                    float scaleNext = startScale * (1 - positionOffset);
                    animateScale(nextTab, 1 - scaleNext);
                    float scaleCurr = delta + (1.0f - delta) * (1 - positionOffset);
                    animateScale(currTab, scaleCurr);
                    if (TextView.class.isInstance(nextTab)) {
                        int alpha = (int) (selectedAlpha + alphaDelta * (1 - positionOffset));
                        int red = (int) (selectedRed + redDelta * (1 - positionOffset));
                        int green = (int) (selectedGreen + greenDelta * (1 - positionOffset));
                        int blue = (int) (selectedBlue + blueDelta * (1 - positionOffset));
                        ((TextView) nextTab).setTextColor(Color.argb(alpha, red, green, blue));
                    }
                    if (TextView.class.isInstance(currTab)) {
                        int alpha = (int) (unselectedAlpha - alphaDelta * (1 - positionOffset));
                        int red = (int) (unselectedRed - redDelta * (1 - positionOffset));
                        int green = (int) (unselectedGreen - greenDelta * (1 - positionOffset));
                        int blue = (int) (unselectedBlue - blueDelta * (1 - positionOffset));
                        ((TextView) currTab).setTextColor(Color.argb(alpha, red, green, blue));
                    }
                }
            }
            // Recorded after the direction checks, so the next call compares against this value.
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }

            // Only the change into idle from dragging or settling restyles the tabs, giving them
            // their final state and clearing blended colors.
            if (state == ViewPager.SCROLL_STATE_IDLE && scrollState != ViewPager.SCROLL_STATE_IDLE) {
                updateTabStyles();
            }

            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // A selection made while idle restyles at once. During a drag or settle, the later
            // change to idle does it instead.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                updateTabStyles();
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Last state from onPageScrollStateChanged. It starts at 0, which is SCROLL_STATE_IDLE, and is
     * read by onPageSelected and TabClickListener.
     */
    private int scrollState;

    /**
     * Holds the layout through a weak reference, so a click after the layout has been collected
     * returns without effect.
     */
    private static class TabClickListener implements OnClickListener {
        private WeakReference<SlidingTabLayout> layoutRef;

        public TabClickListener(SlidingTabLayout layout) {
            this.layoutRef = new WeakReference<SlidingTabLayout>(layout);
        }

        @Override
        public void onClick(View v) {
            SlidingTabLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            // Taps are ignored while the pager is dragging or settling, on tabs without an index
            // tag, and on the page already shown.
            if (layout.scrollState != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }
            Integer tag = (Integer) v.getTag();
            if (tag == null) {
                return;
            }
            if (layout.viewPager.getCurrentItem() == tag) {
                return;
            }
            // Smooth-scrolls to the tapped page. The page listener restyles once the pager is
            // idle, and the outside listener runs afterwards.
            layout.viewPager.setCurrentItem(tag, true);
            if (layout.tabClickListener != null) {
                layout.tabClickListener.onClick(v);
            }
        }
    }

}
