/*
 * Interstitial load callback that reports the standard load success and failure events unchanged.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.mediation.ad.TInterstitialAd;

public class InterstitialLoadListener extends AdLoadAdapter<TInterstitialAd , Void> {
    private final String placement;
    public InterstitialLoadListener(String placement) {
        this.placement = placement;
    }

}
