/*
 * Treats every interstitial as online; holders using it report ad_offline as "0" in their events.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.mediation.ad.TInterstitialAd;

public class InterstitialOfflineChecker implements AdOfflineChecker<TInterstitialAd, Void> {
    @Override
    public Boolean isOffline(TInterstitialAd tInterstitialAd, Void data) {
        return Boolean.FALSE;
    }
}
