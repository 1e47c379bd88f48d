package net.calnevio.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calnevio.store.R;

public class SlidingTabStrip extends LinearLayout {

    private final Rect indicatorRect;
    private final int tabTextSizeBase;
    private final DefaultTabColorizer defaultColorizer;
    private final Paint indicatorPaint;
    private final Paint backgroundPaint;
    private final Paint unreadTipPaint;
    private final int unreadTipRadius;
    private final RectF tempRectF;
    private final RectF indicatorRectF;
    private int indicatorWidth;
    private int selectedIndicatorThickness;
    private int indicatorMarginTop;
    private int selectedPosition;
    private float selectionOffset;

    private GradientDrawable selectedIndicatorDrawable;

    private SlidingTabLayout.CustomTabColorizer customTabColorizer;
    private int[] unreadTipPositions = new int[0];

    Rect textBounds = new Rect();
    Paint textPaint = new Paint();

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default, and without this line the indicator and unread
        // dots never appear.
        setWillNotDraw(false);

        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int defaultStripeColor = outValue.data;

        defaultColorizer = new DefaultTabColorizer();
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        defaultColorizer.setDividerColors(withAlpha(defaultStripeColor, (byte) 32));

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        final float density = getResources().getDisplayMetrics().density;
        selectedIndicatorThickness = (int) (4 * density);
        // Half of 18 dp, used as a vertical offset below the centre. Doubled, it is the text size
        // for measuring titles: at density 3 that is 27 px, and titles are measured at 54 px.
        tabTextSizeBase = (int) ((18 * density) / 2);
        indicatorWidth = (int) (70 * density);
        indicatorMarginTop = context.getResources().getDimensionPixelSize(R.dimen.sliding_tab_indicator_margin_top);
        unreadTipRadius = (int) (2 * density);
        unreadTipPaint = new Paint();
        unreadTipPaint.setAntiAlias(true);
        unreadTipPaint.setColor(Color.RED);
        indicatorRectF = new RectF();
        indicatorRect = new Rect();
        tempRectF = new RectF();
    }

    private void drawIndicator(Canvas canvas, int left, int right, int height) {
        final int centerX = (left + right) / 2;
        final int centerY = (height + selectedIndicatorThickness) / 2;
        final int centerYWithMargin = centerY + tabTextSizeBase + indicatorMarginTop;

        final float density = getResources().getDisplayMetrics().density;
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Centred on the tab, then clamped 16 dp inside the screen edges. At density 2, width 100
        // and centre 40, the left edge becomes max(-10, 32) = 32.
        indicatorRect.left = (int) Math.max((centerX - indicatorWidth / 2), 16 * density);
        indicatorRect.right = (int) Math.min((centerX + indicatorWidth / 2), screenWidth - 16 * density);
        indicatorRect.top = centerYWithMargin - selectedIndicatorThickness / 2;
        indicatorRect.bottom = centerYWithMargin + selectedIndicatorThickness / 2;
        // A gradient set through setSelectedIndicatorColorSet always wins over the paint colour.
        if (selectedIndicatorDrawable != null) {
            selectedIndicatorDrawable.setBounds(indicatorRect);
            selectedIndicatorDrawable.draw(canvas);
        } else {
            indicatorRectF.set(indicatorRect);
            canvas.drawRoundRect(indicatorRectF, selectedIndicatorThickness, selectedIndicatorThickness, indicatorPaint);
        }
    }

    private void updateIndicatorWidth() {
        // Width follows the title text, not the tab. It is measured at a fixed 18 dp, whatever the
        // tab's real size, and moves toward the next title as the swipe progresses: titles 60 and
        // 100 px at offset 0.25 give 70. Children must be TextViews.
        if (selectedPosition < getChildCount() - 1) {
            TextView currentTab = (TextView) getChildAt(selectedPosition);
            TextView nextTab = (TextView) getChildAt(selectedPosition + 1);
            String currentTitle = currentTab.getText().toString();
            String nextTitle = nextTab.getText().toString();
            textPaint.setTextSize(tabTextSizeBase * 2);
            textPaint.getTextBounds(currentTitle, 0, currentTitle.length(), textBounds);
            float currentWidth = textBounds.width();

            textPaint.getTextBounds(nextTitle, 0, nextTitle.length(), textBounds);
            float nextWidth = textBounds.width();

            float delta = nextWidth - currentWidth;
            textPaint.getTextBounds(currentTitle, 0, currentTitle.length(), textBounds);
            float currentWidth1 = textBounds.width();

            indicatorWidth = Math.round(currentWidth1 + delta * selectionOffset);
        } else {
            TextView currentTab = (TextView) getChildAt(selectedPosition);
            textPaint.setTextSize(tabTextSizeBase * 2);
            textPaint.getTextBounds(currentTab.getText().toString(), 0, currentTab.getText().toString().length(), textBounds);
            indicatorWidth = textBounds.width();
        }
    }

    /**
     * Ratio weights color1. Alpha is dropped, so the result is always opaque.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    public int getmSelectedIndicatorThickness() {
        return selectedIndicatorThickness;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int height = getHeight();
        final int childCount = getChildCount();
        SlidingTabLayout.CustomTabColorizer tabColorizer = (customTabColorizer != null) ? customTabColorizer : defaultColorizer;
        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must be a valid child index, which the layout's bounds check
            // ensures before calling setScrollPosition.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(color, nextColor, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) ((selectionOffset * nextTitle.getLeft()) + ((1.0f - selectionOffset) * left));
                right = (int) ((selectionOffset * nextTitle.getRight()) + ((1.0f - selectionOffset) * right));
            }
            indicatorPaint.setColor(color);
            backgroundPaint.setColor(getResources().getColor(R.color.slidingtabstrip_indicator_bg));
            updateIndicatorWidth();
            drawIndicator(canvas, left, right, height);
        }
        for (int unreadTipPosition : unreadTipPositions) {
            if (unreadTipPosition < 0 || unreadTipPosition >= childCount) {
                continue;
            }
            TextView unreadChild = (TextView) getChildAt(unreadTipPosition);
            // The dot sits one radius past the end of the centred title text, one radius above the
            // strip's vertical middle. Positions outside the children are skipped.
            int tipX = (int) ((unreadChild.getLeft() + unreadChild.getRight()) / 2 + unreadChild.getPaint().measureText(unreadChild.getText().toString()) / 2 + unreadTipRadius);
            int tipY = getHeight() / 2 - unreadTipRadius;
            canvas.drawCircle(tipX, tipY, unreadTipRadius, unreadTipPaint);
        }
    }


    void setCustomTabColorizer(SlidingTabLayout.CustomTabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Drops the custom colorizer. The gradient's corner radii use the thickness at call time.
     */
    void setSelectedIndicatorColorSet(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        selectedIndicatorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        selectedIndicatorDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedIndicatorDrawable.setCornerRadii(new float[]{selectedIndicatorThickness, selectedIndicatorThickness,
                selectedIndicatorThickness, selectedIndicatorThickness, selectedIndicatorThickness,
                selectedIndicatorThickness, selectedIndicatorThickness, selectedIndicatorThickness});
        invalidate();
    }

    /**
     * Does not clear a gradient set earlier, which still takes precedence when drawing.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * An empty array clears the list but requests no redraw, so existing dots stay until the next
     * draw.
     */
    void setUnreadTip(int... unreadTipPositions) {
        this.unreadTipPositions = unreadTipPositions;
        if (unreadTipPositions.length == 0) {
            return;
        }
        invalidate();
    }

    /**
     * No invalidate here, so the new value shows from the next draw.
     */
    public void setmIndicatorMarginTop(int mIndicatorMarginTop) {
        this.indicatorMarginTop = mIndicatorMarginTop;
    }

    public void setmSelectedIndicatorThickness(int mSelectedIndicatorThickness) {
        this.selectedIndicatorThickness = mSelectedIndicatorThickness;
    }

    private static class DefaultTabColorizer implements SlidingTabLayout.CustomTabColorizer {

        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat cyclically by position. The array must not be empty.
            return indicatorColors[position % indicatorColors.length];
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
