package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The menus this part's code names, as their R values. */
public final class MomentsMenus {
    public static final int menu_report = R.menu.menu_report;

    private MomentsMenus() {
    }
}
