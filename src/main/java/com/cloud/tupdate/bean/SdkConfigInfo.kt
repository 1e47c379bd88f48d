/*
 * Nullable SDK settings: a cache switch, closed versions kept as one string, and a special
 * language code.
 */
package com.cloud.tupdate.bean

data class SdkConfigInfo(
    val openSdkCache: Boolean? = null,
    val closeVersions: String? = null,
    val specialLanguageCode: String? = null
)
