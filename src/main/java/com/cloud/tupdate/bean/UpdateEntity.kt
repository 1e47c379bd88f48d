package com.cloud.tupdate.bean

/**
 * The update check's answer: what to offer and the score prompt. Both parts may be absent.
 */
class UpdateEntity(
    @JvmField val updateContent: UpdateContent? = null,
    @JvmField val appScoreContent: AppScoreContent? = null
) {
    fun getUpdateContent(): UpdateContent? = updateContent

    override fun toString(): String = "UpdateEntity(updateContent=$updateContent, appScoreContent=$appScoreContent)"
}
