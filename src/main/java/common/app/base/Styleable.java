/*
 * Re-exports styleable resources for the two custom views. Each int array is what
 * obtainStyledAttributes takes, and each CustomCircleProgressBar_ int is an index into the
 * TypedArray it returns.
 */
package common.app.base;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class Styleable {

    private Styleable() {
    }

    /**
     * The arrays are the same objects as R's, not copies.
     */
    public static final int[] HorizontalBarView = R.styleable.HorizontalBarView;
    public static final int[] CustomCircleProgressBar = R.styleable.CustomCircleProgressBar;
    /**
     * The index constants are valid only against the TypedArray obtained with the
     * CustomCircleProgressBar array.
     */
    public static final int CustomCircleProgressBar_progressColor = R.styleable.CustomCircleProgressBar_progressColor;
    public static final int CustomCircleProgressBar_radius = R.styleable.CustomCircleProgressBar_radius;
    public static final int CustomCircleProgressBar_backgroundColor = R.styleable.CustomCircleProgressBar_backgroundColor;
    public static final int CustomCircleProgressBar_strokeWidth = R.styleable.CustomCircleProgressBar_strokeWidth;
    public static final int CustomCircleProgressBar_progress = R.styleable.CustomCircleProgressBar_progress;
    public static final int CustomCircleProgressBar_maxProgress = R.styleable.CustomCircleProgressBar_maxProgress;
    public static final int CustomCircleProgressBar_style = R.styleable.CustomCircleProgressBar_style;
}
