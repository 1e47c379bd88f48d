/*
 * Shows a horizontal row of page-title tabs that follows a ViewPager. setup wires three listeners.
 * A tab click selects the page whose position is the tab's id minus 1. Page scrolling scales the
 * current and next tab between 1.0 and 0.8 and slides the whole row to keep the active tab
 * centred. Page selection sets tab opacity. Tabs are rebuilt from the adapter's page titles each
 * time the pager's adapter changes after setup, so tabs and pages share positions.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.calnevio.store.R;

public class ViewPagerScrollIndicator extends LinearLayout {

    public ViewPagerScrollIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 创建表单
     *
     * @param context  上下文
     * @param tabs     表单文本
     * @param listener 监听点击事件
     */
    private void addTabs(Context context, final String[] tabs, OnClickListener listener) {
        // Old tabs are removed first so each rebuild replaces them; an empty title list leaves the
        // row empty.
        removeAllViews();

        if (tabs.length <= 0) {
            return;
        }

        final int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.dp15);
        int viewId = 0;

        for (String tab :
                tabs) {
            // The adapter listener turns null titles into empty ones, so every page gets a view
            // and ids follow page positions.
            if (tab != null) {
                final TextView view = new AppCompatTextView(context);
                view.setTypeface(Typeface.create("Roboto-Medium", Typeface.NORMAL));
                view.setText(tab);
                view.setTextSize(20);

                // Ids run 1, 2, 3 and on in page order; the click listener subtracts 1 to get the
                // page position.
                view.setId(++viewId);
                // Only the first tab starts fully opaque; onPageSelected resets opacity later.
                if (viewId != 1) {
                    view.setAlpha(0.5f);
                }
				
                // Every tab starts at 0.8 scale; onPageScrolled enlarges the current one toward
                // 1.0.
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);

                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextColor(Color.WHITE);
                view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                // 被点击
                view.setOnClickListener(listener);

                // The width wraps the text and the height fills the row.
                addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * 设置为水平方向
     */
    private void setHorizontalOrientation() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public ViewPagerScrollIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalOrientation();
    }

    /**
     * Sets up scroll indicator with view pager.
     *
     * @param viewPager ViewPager that will work as reference for scroll indicator.
     * @throws NullPointerException When provided ViewPager is null.
     */
    public void setup(final ViewPager viewPager) {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab of the page already shown does nothing.
                final int position = view.getId() - 1;
                if (position == viewPager.getCurrentItem()) {
                    return;
                }
                viewPager.setCurrentItem(position);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The two scales always sum to 1.8: offset 0.25 gives 0.95 for the current tab and
                // 0.85 for the next.
                final float stepSize = 0.2f * positionOffset;
                float scale = 1.0f - stepSize;
                // This is null when no tab exists for the position, for example before any adapter
                // change has built tabs.
                View currentView = getChildAt(position);
                if (currentView == null) {
                    return;
                }
                currentView.setScaleX(scale);
                currentView.setScaleY(scale);

                int childCount = getChildCount();
                final int nextPosition = position + 1;
                // On the last page there is no next tab, so neither its scale nor the row's
                // translation is updated.
                if (childCount > nextPosition) {

                    scale = stepSize + 0.8f;
                    View nextView = getChildAt(nextPosition);
                    nextView.setScaleX(scale);
                    nextView.setScaleY(scale);

                    // 水平方向
                    final boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    final int viewWidth = getMeasuredWidth();
                    final int currentViewWidth = currentView.getMeasuredWidth();
                    final int currentViewHalfWidth = currentViewWidth >> 1;

                    // 当前位置距离变化
                    final int halfViewWidth = viewWidth >> 1;
                    // In both directions this is half the row width minus the current tab's
                    // centre, the shift that centres it; for example, width 1000 and a tab
                    // spanning 100 to 300 give 500 - 300 + 100 = 300.
                    int currentX = halfViewWidth - (isRtl ? currentView.getLeft() : currentView.getRight());

                    if (isRtl) {
                        currentX -= currentViewHalfWidth;
                    } else {
                        currentX += currentViewHalfWidth;
                    }

                    // 移动的距离，从当前位置移动到下一位置
                    final float offsetX = positionOffset * ((currentViewWidth + nextView.getMeasuredWidth()) >> 1);

                    // In right-to-left layouts the next tab lies to the left, so the row moves
                    // right instead.
                    final float translationX = currentX - (isRtl ? -offsetX : offsetX);

                    // The whole row moves, not its children, so getLeft and getRight above stay
                    // layout positions.
                    setTranslationX(translationX);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is touched. The tab at position gets full opacity and all others 0.5.
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    getChildAt(i).setAlpha(i == position ? 1 : 0.5f);
                }
            }
        });

        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                // Measure tabs count.
                final int tabsCount = (newAdapter == null) ? 0 : newAdapter.getCount();
                // Initialize tabs buffer based on tabs count.
                final String[] tabs = (tabsCount > 0) ? new String[tabsCount] : new String[0];
                for (int i = 0; i < tabs.length; i++) {
                    // Fetch tab text.
                    CharSequence charSequence = newAdapter.getPageTitle(i);
                    // Convert provided text, turning null into an empty title.
                    String text = (charSequence == null) ? "" : charSequence.toString();
                    // Assign measured text to tabs buffer.
                    tabs[i] = text;

                }
                // Create tabs.
                addTabs(getContext(), tabs, clickListener);
            }
        });
    }
}
