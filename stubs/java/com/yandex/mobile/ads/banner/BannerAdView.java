/*
 * Stand-in for the Yandex Mobile Ads banner view (com.yandex.mobile.ads.banner.BannerAdView), used by
 * com/yandex/games/partners/sdk/ads/SimpleBanner.kt and BannerLoader.kt. There is no ad network
 * here: every load ends, on the main thread, in the listener's onAdFailedToLoad with a "no fill"
 * error, so the banner's error path runs.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdEventListener target = listener;
            if (target != null) {
                target.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL, "no fill"));
            }
        });
    }
}
