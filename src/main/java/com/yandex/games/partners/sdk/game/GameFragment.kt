/*
 * Each onCreateView builds a new WebView for the game whose id and WebUIConfig arrive in the
 * fragment arguments. It loads the URL that GamesPartnersKit.gameUrl builds from them and
 * registers the WebView with the kit. The back callback is tied to the view's lifecycle, so it
 * goes away with the view. onDestroyView unregisters the WebView and destroys it, because this
 * fragment owns it.
 */
package com.yandex.games.partners.sdk.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.yandex.games.partners.sdk.core.GamesPartnersKit
import com.yandex.games.partners.sdk.core.WebUIConfig

/**
 * One game of the catalog in its own WebView. Back goes back in the game's history and, at its
 * start, asks the listener (the hosting activity) to finish the game.
 */
class GameFragment : Fragment() {
    interface GameFragmentListener {
        fun finishGame(): Boolean
    }

    object GameFragmentFactory {
        private const val ARG_APP_ID = "app_id"
        private const val ARG_WEB_UI_CONFIG = "web_ui_config"

        /**
         * Fragments should be created here, because onCreateView reads both arguments through this
         * factory.
         */
        fun newInstance(appId: Long, webUIConfig: WebUIConfig): GameFragment = GameFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_APP_ID, appId)
                putParcelable(ARG_WEB_UI_CONFIG, webUIConfig)
            }
        }

        /**
         * getLong gives 0 when the id is missing.
         */
        internal fun appId(args: Bundle) = args.getLong(ARG_APP_ID)
        /**
         * A missing config falls back to a default WebUIConfig.
         */
        internal fun config(args: Bundle) = args.getParcelable<WebUIConfig>(ARG_WEB_UI_CONFIG) ?: WebUIConfig()
    }

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val kit = GamesPartnersKit.getInstance()
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps every link inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(kit.gameUrl(GameFragmentFactory.appId(args), GameFragmentFactory.config(args)))
        kit.attach(webView)
        this.webView = webView
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val view = this@GameFragment.webView
                if (view != null && view.canGoBack()) {
                    view.goBack()
                } else if ((activity as? GameFragmentListener)?.finishGame() != true) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    override fun onDestroyView() {
        webView?.let {
            GamesPartnersKit.getInstance().detach(it)
            // Destroyed rather than kept, unlike the catalog's WebView, because a new one is built
            // for each view.
            it.destroy()
        }
        webView = null
        super.onDestroyView()
    }
}
