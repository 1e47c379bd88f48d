package com.yandex.games.partners.sdk.ads

/** Why a banner could not be shown or refreshed. */
sealed class AdvertError {
    object NoBanner : AdvertError()
    object NotConfigured : AdvertError()
    object Unavailable : AdvertError()
}
