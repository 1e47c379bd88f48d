/*
 * Describes an update offer: dialog and force flags, display texts, an update URL or encrypted
 * package, a Google Play choice and reminder intervals.
 */
package com.cloud.tupdate.bean

/**
 * Every field is nullable and defaults to null, so callers must handle absent values.
 */
data class UpdateContent(
    val showDialog: Boolean? = null,
    val force: Boolean? = null,
    val updateTitle: String? = null,
    val updateVersion: String? = null,
    val updateContent: String? = null,
    //下载安装
    val updateButton: String? = null,
    //忽略此版本
    val cancelUpdateButton: String? = null,
    //不再提醒
    val ignoreUpdateTips: String? = null,
    val encryptedPackage: String? = null,
    val updateUrl: String? = null,
    //true表示谷歌市场更新
    val googlePlayUpdate: Boolean? = null,
    val updateInterval: List<Float>? = null,
    val criteriaResult: String? = null
)
