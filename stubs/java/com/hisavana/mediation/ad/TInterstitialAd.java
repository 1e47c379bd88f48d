/*
 * Stand-in for the Hisavana ad mediation SDK's TInterstitialAd, used by net/calnevio/store/ad/AdLoader
 * and net/calnevio/store/ad/repo/H5AdRepo. Loads report no fill (see AdLoads), so nothing is shown.
 */
package com.hisavana.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.hisavana.common.bean.TAdRequestBody;

public class TInterstitialAd {
    private final String placementId;
    private TAdRequestBody requestBody;

    public TInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setAdLoadScenes(String sceneName, String sceneCode, java.util.Map<String, Object> extra) {
    }

    public void setCurrActivityFullscreen(boolean fullscreen) {
    }

    public void loadAd() {
        AdLoads.noFill(requestBody);
    }

    /** Never reached with an ad here: no interstitial is filled. */
    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
