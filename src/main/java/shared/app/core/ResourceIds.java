package shared.app.core;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int[] INDICATOR_VIEW = R.styleable.IndicatorView;
    public static final int[] WelfareMultiButton = R.styleable.WelfareMultiButton;
}
