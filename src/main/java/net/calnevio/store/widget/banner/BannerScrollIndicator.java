/*
 * Builds a scroll-bar indicator from two child views created in the constructor: the track at
 * index 0 and the thumb at index 1. Their sizes, colors and corner radius come from styled
 * attributes. onLayout centers both vertically at the start padding. select slides the thumb,
 * using a translation animation, to a slot computed from the indicator count and the measured
 * widths.
 */
package net.calnevio.store.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import resources.StyleableIds;

/**
 * Scroll-bar style indicator: a track with a thumb that slides to the selected position.
 */
public class BannerScrollIndicator extends FrameLayout {

    /**
     * Number of slots the track is divided into. It defaults to 5 from attributes and is read on
     * each select.
     */
    private int indicatorCount;

    public BannerScrollIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Spaces the slots evenly so the last one ends flush with the track. Example: width 200 with
     * 10px padding per side gives a 180px track; a 36px thumb and five slots give a step of (180 -
     * 36) / 4 = 36, so index 4 sits at 144. Counts of 0 or 1 return 0 before the division by count
     * - 1.
     */
    private int computeOffset(int selectedIndex, int maxSelectedIndex) {
        if (maxSelectedIndex <= 1) return 0;
        int padding = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        if (getChildCount() <= 1) return -1;
        View indicatorView = getChildAt(1);
        if (indicatorView == null) return -1;
        int indicatorWidth = indicatorView.getMeasuredWidth();
        int trackWidth = getMeasuredWidth() - padding - paddingEnd; // track
        int step = (trackWidth - indicatorWidth) / (maxSelectedIndex - 1);
        return selectedIndex * step;
    }

    private int scrollOffsetFor(int index) {
        return computeOffset(index, indicatorCount);
    }

    /**
     * RoundRectShape takes an x and a y radius for each of the four corners, so the same radius is
     * repeated eight times.
     */
    public static ShapeDrawable getShapeDrawable(int color, float cornerRadius) {
        float[] cornerRadiusList = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(cornerRadiusList, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }


    public int getIndicatorCount() {
        return indicatorCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // track place center vertically
        View track = getChildAt(0);
        int trackHeight = track.getHeight();
        int top = (height - trackHeight) / 2;
        int left = getPaddingStart();
        int trackWidth = track.getWidth();
        // A track wider than the padded area is cut at the width minus the end padding. Otherwise
        // its right edge lies its own width past the start padding.
        if (trackWidth > width - getPaddingStart() - getPaddingEnd()) {
            trackWidth = width - getPaddingEnd();
        } else {
            trackWidth += left;
        }
        track.layout(left, top, trackWidth, top + trackHeight);

        // indicator place center vertically
        View indicator = getChildAt(1);
        top = (height - indicator.getHeight()) / 2;
        // The thumb is always laid out at the start. Its slide lives in translationX, which layout
        // does not reset, so the selected position survives relayouts.
        indicator.layout(left, top, left + indicator.getMeasuredWidth(), top + indicator.getMeasuredHeight());
    }

    public void select(int index) {
        if (getChildCount() <= 1) return;
        View indicator = getChildAt(1);

        if (indicator == null) return;
        // Animates over 200 ms from the thumb's current translation to the offset of the slot.
        final int finalX = scrollOffsetFor(index);
        ViewPropertyAnimatorCompat animate = ViewCompat.animate(indicator);
        animate.setDuration(200);
        animate.translationX(finalX);
        animate.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        });
        animate.start();
    }

    /**
     * Only stores the count; the thumb moves to the new spacing on the next select call.
     */
    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
        invalidate();
    }

    public BannerScrollIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerScrollIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Attributes are read by index in the BannerScrollIndicator styleable array. Dimension
        // defaults are raw pixels, and the track color defaults to white at alpha 26 of 255.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.BannerScrollIndicator);
        float indicatorWidth = typedArray.getDimension(6, 36);
        float indicatorHeight = typedArray.getDimension(5, 12);
        int indicatorColor = typedArray.getColor(4, Color.BLACK);
        int trackColor = typedArray.getColor(0, Color.argb(26, 255, 255, 255));
        float trackHeight = typedArray.getDimension(1, 12);
        float cornerRadius = typedArray.getDimension(2, 300);
        indicatorCount = typedArray.getInt(3, 5);
        typedArray.recycle();

        ShapeDrawable shapeDrawable = getShapeDrawable(trackColor, cornerRadius);
        View track = new View(context);
        track.setBackground(shapeDrawable);
        track.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) trackHeight));
        addView(track);
        View indicator = new View(context);
        indicator.setLayoutParams(new LayoutParams((int) indicatorWidth, (int) indicatorHeight));
        indicator.setBackground(getShapeDrawable(indicatorColor, cornerRadius));
        addView(indicator);
    }
}
