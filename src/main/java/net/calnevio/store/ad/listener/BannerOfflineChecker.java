/*
 * Treats banners as never offline; holders using it report ad_offline as "0".
 */
package net.calnevio.store.ad.listener;

import com.hisavana.mediation.ad.TBannerView;

public class BannerOfflineChecker implements AdOfflineChecker<TBannerView, Void> {
    @Override
    public Boolean isOffline(TBannerView tBannerView, Void data) {
        return Boolean.FALSE;
    }
}
