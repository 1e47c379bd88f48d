package net.calnevio.store.ad;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import net.calnevio.store.ad.listener.AdHolder;

/**
 * One native ad placed in a list: the loaded holder and the item of it that this place shows.
 */
public class AdRequest {
    public final AdHolder<TNativeAd, TAdNativeInfo> holder;
    public final TAdNativeInfo nativeInfo;

    public AdRequest(AdHolder<TNativeAd, TAdNativeInfo> holder, TAdNativeInfo nativeInfo) {
        this.holder = holder;
        this.nativeInfo = nativeInfo;
    }
}
