/*
 * Shows the catalog in a WebView borrowed from the hosting activity, which must implement
 * WebViewHost. Each onCreateView re-parents that WebView into a FrameLayout inside a
 * WebViewSwipeRefreshLayout and installs a new WebViewClient. The kit registers the WebView for
 * pause and resume. onDestroyView unregisters it and unparents it but does not destroy it, so the
 * activity's instance keeps its page for the next view.
 */
package com.yandex.games.partners.sdk

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.yandex.games.partners.sdk.catalog.WebViewSwipeRefreshLayout
import com.yandex.games.partners.sdk.core.GamesPartnersKit
import com.yandex.games.partners.sdk.core.WebUIConfig

/**
 * The games catalog: the host's WebView inside a pull-to-refresh layout. A link to one game opens
 * it in GameActivity.
 */
internal class GamesFragment : Fragment() {
    private var webView: WebView? = null

    companion object {
        fun newInstance(): GamesFragment = GamesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val kit = GamesPartnersKit.getInstance()
        // Throws ClassCastException if the activity is not a WebViewHost.
        val webView = (requireActivity() as WebViewHost).getWebView()
        (webView.parent as? ViewGroup)?.removeView(webView)
        val swipe = WebViewSwipeRefreshLayout(context)
        val frame = FrameLayout(context)
        frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        swipe.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Pulling down reloads the current page, and onPageFinished clears the spinner.
        swipe.setOnRefreshListener { webView.reload() }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val appId = kit.parseGameId(request.url)
                // Any link that parseGameId does not recognise, shown by a negative id, is left
                // for the WebView to load in place.
                if (appId < 0) return false
                startActivity(
                    Intent(requireContext(), GameActivity::class.java)
                        .putExtra("EXTRA_APP_ID", appId)
                        .putExtra("EXTRA_WEB_UI_CONFIG", WebUIConfig())
                )
                // Returning true cancels the load in the catalog, so the game opens only in
                // GameActivity.
                return true
            }

            // Each new page restores the status bar colour when the activity implements
            // StatusBarHost; with any other activity, nothing happens.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                (activity as? StatusBarHost)?.restoreStatusBarColor()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                swipe.isRefreshing = false
            }
        }
        // The catalog URL is loaded only into a WebView that has loaded nothing yet, so a
        // re-created view keeps the page and its history.
        if (webView.url == null) {
            webView.loadUrl(kit.catalogUrl)
        }
        // Registering with the kit lets its onPause and onResume reach this WebView.
        kit.attach(webView)
        this.webView = webView
        return swipe
    }

    override fun onDestroyView() {
        // The WebView is removed from the old frame so the next onCreateView can add it to a new
        // parent.
        webView?.let {
            GamesPartnersKit.getInstance().detach(it)
            (it.parent as? ViewGroup)?.removeView(it)
        }
        webView = null
        super.onDestroyView()
    }
}
