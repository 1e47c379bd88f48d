/*
 * Exposes twelve color resource ids. Those that also appear in ColorResourceIds and ColorResources
 * read the same R.color fields, so their values match across the three classes.
 */
package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ColorIds {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ColorIds() {
    }

    /**
     * Adding a constant needs a color resource of that name, or R.color lacks the field and the
     * class does not compile.
     */
    public static final int instant_text_color1 = R.color.instant_text_color1;
    public static final int color_text2 = R.color.color_text2;
    public static final int instant_button_primary_fill = R.color.instant_button_primary_fill;
    public static final int color_text1 = R.color.color_text1;
    public static final int color_error = R.color.color_error;
    public static final int instant_card_bg_color2 = R.color.instant_card_bg_color2;
    public static final int color_refresh_start = R.color.color_refresh_start;
    public static final int color_refresh_middle = R.color.color_refresh_middle;
    public static final int color_refresh_end = R.color.color_refresh_end;
    public static final int color_stroke2 = R.color.color_stroke2;
    public static final int instant_primary_opacity1 = R.color.instant_primary_opacity1;
    public static final int text_pc_theme = R.color.text_pc_theme;
}
