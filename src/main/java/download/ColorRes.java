package download;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int instant_text_color1 = R.color.instant_text_color1;
    public static final int instant_text_color4 = R.color.instant_text_color4;
    public static final int transparent = R.color.transparent;
}
