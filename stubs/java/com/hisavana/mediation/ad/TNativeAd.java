/*
 * Stand-in for the Hisavana ad mediation SDK's native ad loader TNativeAd, used by
 * net/calnevio/store/ad/AdLoader and the native ad holders. Loads report no fill (see AdLoads).
 */
package com.hisavana.mediation.ad;

import android.content.Context;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.common.bean.TAdRequestBody;

import java.util.ArrayList;
import java.util.List;

public class TNativeAd {
    private final String placementId;
    private TAdRequestBody requestBody;

    public TNativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setAdLoadScenes(String sceneName, String sceneCode, java.util.Map<String, Object> extra) {
    }

    public void setAdmobMediaAspectRatio(int ratio) {
    }

    public void setCurrActivityFullscreen(boolean fullscreen) {
    }

    public void loadAd() {
        AdLoads.noFill(requestBody);
    }

    public List<TAdNativeInfo> getNativeAdInfo() {
        return new ArrayList<>();
    }

    /** Returns the scene the impression is counted under: the one given. */
    public String enterScene(String scene, int count) {
        return scene;
    }

    /** Never reached with an ad here: no native ad is filled. */
    public void bindNativeView(android.view.ViewGroup nativeView, TAdNativeInfo info, ViewBinder viewBinder, String scene) {
    }

    public void destroy() {
    }
}
