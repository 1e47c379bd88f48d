/*
 * Collects the colour ids the moments code uses as constants copied from R.color. A renamed or
 * removed colour therefore breaks the build here rather than at each use. The class only carries
 * these ids; the colours themselves are resolved by callers through a Context.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The colours this part's code names, as their R values. */
public final class MomentsColors {
    /**
     * Upper-case fields differ from their resource names only in case and underscores kept as they
     * are; the lower-case fields repeat the resource name exactly.
     */
    public static final int FOLLOW_COLOR_DEFAULT = R.color.follow_color_default;
    public static final int JOIN_COLOR_DEFAULT = R.color.join_color_default;
    public static final int LIKED_TEXT = R.color.liked_text;
    public static final int NOT_FOLLOW_COLOR_DEFAULT = R.color.not_follow_color_default;
    public static final int UNLIKED_TEXT = R.color.unliked_text;
    public static final int amomt_s_blue = R.color.amomt_s_blue;
    public static final int amomt_s_orange = R.color.amomt_s_orange;
    public static final int amomt_s_purple = R.color.amomt_s_purple;
    public static final int divider = R.color.divider;
    public static final int primaryColor = R.color.primaryColor;
    public static final int refresh_color_primary = R.color.refresh_color_primary;
    public static final int refresh_color_secondary = R.color.refresh_color_secondary;
    public static final int refresh_color_tertiary = R.color.refresh_color_tertiary;
    public static final int tab_badge_background = R.color.tab_badge_background;
    public static final int tab_badge_foreground = R.color.tab_badge_foreground;
    public static final int text_primary = R.color.text_primary;
    public static final int toolbar_item_color = R.color.toolbar_item_color;

    /**
     * Private, so the class is never instantiated.
     */
    private MomentsColors() {
    }
}
