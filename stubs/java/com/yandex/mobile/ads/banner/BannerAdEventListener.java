/*
 * Stand-in for the Yandex Mobile Ads BannerAdEventListener, implemented in
 * com/yandex/games/partners/sdk/ads/BannerLoader.kt. BannerAdView only ever calls onAdFailedToLoad.
 */
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
