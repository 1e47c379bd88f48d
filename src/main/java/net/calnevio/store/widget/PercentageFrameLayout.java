/*
 * Forces an aspect ratio by turning the driving side's size into exact specs for both sides before
 * FrameLayout measures its children. Until setPercentage gives two positive ratios, it measures
 * like a plain FrameLayout.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout held to a width:height ratio. With basedOnWidth its height follows its measured
 * width (16:9 on a 360 dp wide view gives 202 dp); otherwise its width follows its height.
 */
public class PercentageFrameLayout extends FrameLayout {
    private boolean basedOnWidth = true;
    private int widthRatio;
    private int heightRatio;

    public PercentageFrameLayout(Context context) {
        super(context);
    }

    public PercentageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercentage(boolean basedOnWidth, int widthRatio, int heightRatio) {
        this.basedOnWidth = basedOnWidth;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        // Remeasures so the new ratio takes effect on the next layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio <= 0 || heightRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (basedOnWidth) {
            // The spec's size is used whatever its mode, so an UNSPECIFIED width of size 0 yields
            // a 0 by 0 layout.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer division truncates: 1080 px at 16:9 gives 1080 * 9 / 16 = 607.
            int height = width * heightRatio / widthRatio;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The same rule the other way: a height of 900 at 4:3 gives a width of 1200.
            int width = height * widthRatio / heightRatio;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }
}
