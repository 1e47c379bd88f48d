package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ColorResourceIds {

    private ColorResourceIds() {
    }

    public static final int text_pc_theme = R.color.text_pc_theme;
    public static final int color_refresh_start = R.color.color_refresh_start;
    public static final int color_refresh_middle = R.color.color_refresh_middle;
    public static final int color_refresh_end = R.color.color_refresh_end;
}
