/*
 * Holds the dimension ids the moments code names, copied from R.dimen. Pixel sizes are resolved by
 * callers, so these values are ids, not dp or px amounts.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The dimensions this part's code names, as their R values. */
public final class MomentsDimens {
    public static final int divider_height = R.dimen.divider_height;
    public static final int gallery_item_spacing = R.dimen.gallery_item_spacing;
    public static final int m_dp40 = R.dimen.m_dp40;
    public static final int marginLarge = R.dimen.marginLarge;
    public static final int marginSmall = R.dimen.marginSmall;
    public static final int option_margin = R.dimen.option_margin;
    public static final int option_min_height = R.dimen.option_min_height;
    public static final int radio_icon_size = R.dimen.radio_icon_size;
    public static final int tab_badge_size = R.dimen.tab_badge_size;
    public static final int toolbar_elevation = R.dimen.toolbar_elevation;

    /**
     * Private constructor; the class only carries constants.
     */
    private MomentsDimens() {
    }
}
