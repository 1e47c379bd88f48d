/*
 * Parcelable web UI settings; by default payments and currency are hidden and other flags are off.
 */
package com.yandex.games.partners.sdk.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebUIConfig(
    val noHeader: Boolean = false,
    val skipGuard: Boolean = false,
    val hidePaymentsAndCurrency: Boolean = true
) : Parcelable
