/*
 * Holds nullable settings for a rating prompt: whether it shows after an update, its texts, a
 * deeplink and interval days.
 */
package com.cloud.tupdate.bean

data class AppScoreContent(
    val showAfterUpdate: Boolean? = null,
    val scoreTitle: String? = null,
    val scoreContent: String? = null,
    //评分
    val scoreButton: String? = null,
    //取消评分
    val cancelScoreButton: String? = null,
    //评分相关跳转
    val scoreDeeplink: String? = null,
    val intervalDays: List<Float>? = null
)
