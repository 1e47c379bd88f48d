package net.calnevio.store.ad;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import net.calnevio.store.ad.listener.AdHolder;

/**
 * One ad load result. SplashAdManager keeps the channel (1 self, 2 HS), when the load started and
 * ended (SystemClock.elapsedRealtime) and the loaded ad in adInfo. AdLoader's native cache answers
 * with the holder it took, or with a message and duration telling why there is none.
 */
public class AdResult<T> {
    public final int channel;
    public final long startTime;
    public final long endTime;
    public final T adInfo;
    public final AdHolder<TNativeAd, TAdNativeInfo> holder;
    public final String message;
    public final Long duration;

    public AdResult(long startTime, long endTime, int channel, T adInfo) {
        this.channel = channel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.adInfo = adInfo;
        this.holder = null;
        this.message = null;
        this.duration = null;
    }

    public AdResult(AdHolder<TNativeAd, TAdNativeInfo> holder) {
        this(holder, null, null);
    }

    public AdResult(String message, Long duration) {
        this(null, message, duration);
    }

    private AdResult(AdHolder<TNativeAd, TAdNativeInfo> holder, String message, Long duration) {
        this.channel = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.adInfo = null;
        this.holder = holder;
        this.message = message;
        this.duration = duration;
    }
}
