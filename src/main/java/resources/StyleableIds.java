package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    public static final int[] SlidingTab = R.styleable.SlidingTab;
    public static final int[] BannerScrollIndicator = R.styleable.BannerScrollIndicator;
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    public static final int CircleProgressBar_circle_color = R.styleable.CircleProgressBar_circle_color;
}
