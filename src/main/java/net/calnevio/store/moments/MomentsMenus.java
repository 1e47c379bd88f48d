package net.calnevio.store.moments;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class MomentsMenus {

    private MomentsMenus() {
    }

    public static final int menu_report = R.menu.menu_report;
}
