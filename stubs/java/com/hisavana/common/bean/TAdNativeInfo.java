/*
 * Stand-in for the Hisavana ad mediation SDK's native ad data, TAdNativeInfo, used by the ad holders
 * (ad/holder/*) and net/calnevio/store/ad. No native ad is ever filled here, so none is made.
 */
package com.hisavana.common.bean;

public class TAdNativeInfo {
    private final String adCreateId;
    private final boolean offlineAd;

    private TAdNativeInfo(String adCreateId, boolean offlineAd) {
        this.adCreateId = adCreateId;
        this.offlineAd = offlineAd;
    }

    public String getAdCreateId() {
        return adCreateId;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    /** Which network filled the ad; none here. */
    public int getAdSource() {
        return 0;
    }

    public void destroyAd() {
    }
}
