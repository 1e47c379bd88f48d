/*
 * Stand-in for the Hisavana ad mediation SDK's banner view TBannerView, used by
 * net/calnevio/store/ad/AdLoader and the banner listeners. It stays empty: loads report no fill
 * (see AdLoads).
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.hisavana.common.bean.TAdRequestBody;

public class TBannerView extends FrameLayout {
    private TAdRequestBody requestBody;

    public TBannerView(Context context) {
        super(context);
    }

    public void setAdLoadScenes(String sceneName, String sceneCode, java.util.Map<String, Object> extra) {
    }

    public void setAdSize(int size) {
    }

    public void setAdUnitId(String placementId) {
    }

    public void setHideAdCloseView(boolean hide) {
    }

    public void setCloseDirectlyWithoutJumping(boolean closeDirectly) {
    }

    public void setCurrActivityFullscreen(boolean fullscreen) {
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void loadAd() {
        AdLoads.noFill(requestBody);
    }

    public void destroy() {
    }
}
