package net.calnevio.store.moments;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class MomentsDimens {

    private MomentsDimens() {
    }

    public static final int toolbar_elevation = R.dimen.toolbar_elevation;
    public static final int option_min_height = R.dimen.option_min_height;
    public static final int divider_height = R.dimen.divider_height;
    public static final int option_margin = R.dimen.option_margin;
    public static final int radio_icon_size = R.dimen.radio_icon_size;
    public static final int m_dp40 = R.dimen.m_dp40;
    public static final int tab_badge_size = R.dimen.tab_badge_size;
    public static final int gallery_item_spacing = R.dimen.gallery_item_spacing;
    public static final int marginLarge = R.dimen.marginLarge;
    public static final int marginSmall = R.dimen.marginSmall;
}
