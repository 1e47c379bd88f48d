package net.calnevio.store.ad;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class DownloadWriter {

    private DownloadWriter() {
    }

    public static final int include_pic_ad = R.layout.include_pic_ad;
    public static final int include_simple_ad = R.layout.include_simple_ad;
    public static final int layout_h5_reward_ad_render = R.layout.layout_h5_reward_ad_render;
}
