package net.calnevio.store.ad;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class LegacyUpdateDialogs {

    private LegacyUpdateDialogs() {
    }

    public static final int bm_intercept_default_banner = R.mipmap.bm_intercept_default_banner;
}
