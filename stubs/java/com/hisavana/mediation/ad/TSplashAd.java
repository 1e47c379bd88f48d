/*
 * Stand-in for the Hisavana ad mediation SDK's TSplashAd, used by net/calnevio/store/ad/AdLoader,
 * net/calnevio/store/repo/impl/SplashAdManager and SplashAdFragment2. Loads report no fill (see
 * AdLoads), so the app goes on without a splash ad.
 */
package com.hisavana.mediation.ad;

import android.content.Context;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.OnSkipListener;

public class TSplashAd {
    private final String placementId;
    private TAdRequestBody requestBody;
    private OnSkipListener onSkipListener;

    public TSplashAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setSplashMode(int mode) {
    }

    public void setOnSkipListener(OnSkipListener listener) {
        this.onSkipListener = listener;
    }

    public void loadAd() {
        AdLoads.noFill(requestBody);
    }

    /** Never reached with an ad here: no splash ad is filled. */
    public void showAd(TSplashView splashView) {
    }

    public void destroy() {
    }
}
