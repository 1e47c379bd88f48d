/*
 * Reads the offline flag from the native info itself; with no native info it returns null, so
 * ad_offline is omitted.
 */
package net.calnevio.store.ad.listener;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

public class NativeOfflineChecker implements AdOfflineChecker<TNativeAd, TAdNativeInfo> {
    @Override
    public Boolean isOffline(TNativeAd tNativeAd, TAdNativeInfo data) {
        return data == null ? null : data.isOfflineAd();
    }
}
