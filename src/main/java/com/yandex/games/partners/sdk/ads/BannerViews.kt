package com.yandex.games.partners.sdk.ads

import android.widget.FrameLayout
import androidx.core.view.children
import com.yandex.mobile.ads.banner.BannerAdView

/** Finds the ad view a banner wrapper holds. */
object BannerViews {
    fun findBannerView(wrapper: FrameLayout): BannerAdView? =
        wrapper.children.firstOrNull { it is BannerAdView } as? BannerAdView
}
