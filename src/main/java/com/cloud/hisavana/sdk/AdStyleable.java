package com.cloud.hisavana.sdk;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class AdStyleable {

    private AdStyleable() {
    }

    public static final int[] AdBannerView = R.styleable.AdBannerView;
    public static final int AdBannerView_placementId = R.styleable.AdBannerView_placementId;
}
