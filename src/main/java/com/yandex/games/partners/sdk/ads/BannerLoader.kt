/*
 * Loads ads into a BannerAdView from the Yandex Mobile Ads SDK. load sets the ad unit, installs a
 * fresh event listener and then requests an ad whose parameters carry the revenue data. refresh is
 * simply load called again. createWrapper gives the plain FrameLayout in which BannerViews later
 * looks for the ad view.
 */
package com.yandex.games.partners.sdk.ads

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/** Creates banner wrappers and loads an ad into a banner view, reporting once per load. */
object BannerLoader {
    private const val REVENUE_DATA_KEY = "revenue_data"

    fun createWrapper(context: Context): FrameLayout = FrameLayout(context)

    fun load(bannerView: BannerAdView, blockId: String, revenueData: String, onLoaded: () -> Unit, onError: (AdvertError) -> Unit) {
        // The ad unit id must be set before loadAd.
        bannerView.setAdUnitId(blockId)
        // Each call sets a new listener on the view, so results go to the callbacks of the latest
        // call.
        bannerView.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() = onLoaded()
            // Every load failure becomes AdvertError.Unavailable; the SDK's error detail is
            // dropped.
            override fun onAdFailedToLoad(error: AdRequestError) = onError(AdvertError.Unavailable)
            // Clicks, leaving the app and impressions are ignored.
            override fun onAdClicked() {}
            override fun onLeftApplication() {}
            override fun onReturnedToApplication() {}
            override fun onImpression(impressionData: ImpressionData?) {}
        })
        // The request carries one parameter, revenueData under the revenue_data key.
        bannerView.loadAd(AdRequest.Builder().setParameters(mapOf(REVENUE_DATA_KEY to revenueData)).build())
    }

    /** Loads the same block again with the same revenue data. */
    fun refresh(bannerView: BannerAdView, blockId: String, revenueData: String, onLoaded: () -> Unit, onError: (AdvertError) -> Unit) =
        load(bannerView, blockId, revenueData, onLoaded, onError)
}
