package com.yandex.games.partners.sdk.ads

/** The outcome of showing or refreshing a banner. */
sealed class BannerResult {
    object Success : BannerResult()
    data class Error(val error: AdvertError) : BannerResult()
}
