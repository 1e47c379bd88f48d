package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int downloading_bg_color_download = R.color.downloading_bg_color_download;
    public static final int bg_color_wait_download_start = R.color.bg_color_wait_download_start;
    public static final int bg_color_wait_download_end = R.color.bg_color_wait_download_end;
    public static final int downloading_bg_color_not_download = R.color.downloading_bg_color_not_download;
    public static final int instant_dialog_bg_color = R.color.instant_dialog_bg_color;
    public static final int banner_holder_color = R.color.banner_holder_color;
}
