package com.yandex.games.partners.sdk.core

import android.net.Uri
import android.webkit.WebView
import app.config.HostConfig
import com.yandex.games.partners.sdk.navigation.NavigationStateObserver
import java.util.Collections
import java.util.WeakHashMap

/**
 * The games kit: where the catalog lives, when it may be shown, and the pause/resume of the web
 * views that show it. The catalog is served under the h5Api host of the current environment.
 */
class GamesPartnersKit private constructor() {
    val navigationStateObserver = NavigationStateObserver()
    private val webViews: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap())

    /** The kit needs no set-up, so the catalog is opened as soon as a screen asks for it. */
    fun setOpenGamesCallback(callback: () -> Unit) {
        callback()
    }

    fun onStart() {
        navigationStateObserver.onAppStarted()
    }

    fun onPause() {
        webViews.forEach { it.onPause() }
    }

    fun onResume() {
        webViews.forEach { it.onResume() }
    }

    fun attach(webView: WebView) {
        webViews.add(webView)
    }

    fun detach(webView: WebView) {
        webViews.remove(webView)
    }

    val catalogUrl: String
        get() = HostConfig.getScheme() + "://" + HostConfig().payload.params["h5Api"] + "/" + CATALOG_PATH

    /** The id of a catalog link to one game, `<catalog>app/<appId>`, or -1 for other links. */
    fun parseGameId(uri: Uri): Long {
        if (!uri.toString().startsWith(catalogUrl + "app/")) return -1
        return uri.lastPathSegment?.toLongOrNull() ?: -1
    }

    fun gameUrl(appId: Long, config: WebUIConfig): String =
        Uri.parse(catalogUrl + "app/" + appId).buildUpon()
            .appendQueryParameter("header", if (config.noHeader) "0" else "1")
            .appendQueryParameter("skip-guard", if (config.skipGuard) "1" else "0")
            .appendQueryParameter("hide-payments", if (config.hidePaymentsAndCurrency) "1" else "0")
            .build().toString()

    companion object {
        private const val CATALOG_PATH = "games/"

        @Volatile
        private var instance: GamesPartnersKit? = null

        @JvmStatic
        fun getInstance(): GamesPartnersKit =
            instance ?: synchronized(this) { instance ?: GamesPartnersKit().also { instance = it } }
    }
}
