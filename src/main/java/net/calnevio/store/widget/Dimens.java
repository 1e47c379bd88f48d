package net.calnevio.store.widget;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int bat_snackbar_padding_vertical_2lines = R.dimen.bat_snackbar_padding_vertical_2lines;
    public static final int bat_snackbar_padding_vertical = R.dimen.bat_snackbar_padding_vertical;
}
