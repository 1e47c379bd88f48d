/*
 * Treats splash ads as never offline; holders using it report ad_offline as "0".
 */
package net.calnevio.store.ad.listener;

import com.hisavana.mediation.ad.TSplashAd;

public class SplashOfflineChecker implements AdOfflineChecker<TSplashAd, Void> {
    @Override
    public Boolean isOffline(TSplashAd tSplashAd, Void data) {
        return Boolean.FALSE;
    }
}
