/*
 * Hosts the games catalogue screen. It shares one lazily created WebView with its fragments and
 * forwards pause and resume to the GamesPartnersKit singleton. It also lets fragments swap and
 * restore the status bar colour. The catalogue fragment appears only when the kit invokes the
 * open-games callback set during onCreate. That happens only if WebView is supported, and only
 * once the activity is started.
 */
package com.yandex.games.partners.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.yandex.games.partners.sdk.core.GamesPartnersKit
import com.yandex.games.partners.sdk.databinding.GamesActivityBinding
import com.yandex.games.partners.sdk.util.PreferencesHelper
import com.yandex.games.partners.sdk.util.WebViewSupportChecker

internal class GamesActivity : AppCompatActivity(ThemeResources.GAMES_THEME), WebViewHost, StatusBarHost {

    private lateinit var gamesPartnersKit: GamesPartnersKit
    private var webView: WebView? = null
    private var savedStatusBarColor: Int? = null

    /**
     * Creates the WebView on first request and returns the same instance until onDestroy clears
     * it.
     */
    override fun getWebView(): WebView {
        if (webView == null) {
            webView = WebView(this)
        }
        return webView ?: throw IllegalStateException("web view must be not null")
    }

    companion object {
        private const val GAMES_FRAGMENT_TAG = "GAMES_FRAGMENT"

        fun newIntent(context: Context): Intent {
            return Intent(context, GamesActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gamesActivityBinding = GamesActivityBinding.inflate(layoutInflater)
        val gamesView = gamesActivityBinding.root

        setContentView(gamesView)

        val gamesPartnersKit = GamesPartnersKit.getInstance()
        gamesPartnersKit.setOpenGamesCallback { showGamesFragment(gamesView) }
        this.gamesPartnersKit = gamesPartnersKit

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The default colour is applied only when preferences hold no saved status bar colour.
        if (PreferencesHelper.hasSavedStatusBarColor(prefs).not()) {
            replaceStatusBarColor(resources.getColor(ColorResources.DEFAULT_STATUS_BAR))
        }
    }

    override fun onDestroy() {
        // Destroying the WebView before dropping the reference releases its resources. A later
        // getWebView call would build a new one.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    override fun onPause() {
        gamesPartnersKit.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        gamesPartnersKit.onResume()
    }

    private fun showGamesFragment(view: View) {
        if (WebViewSupportChecker.isSupported(this)) {
            // Defers the work until the activity is at least started, so the fragment transaction
            // is not committed while it is stopped. The tag lookup keeps repeated callbacks from
            // adding a second catalogue fragment.
            lifecycleScope.launchWhenStarted {
                val fragmentManager = supportFragmentManager
                Log.e("LIFECYCLE", "whenStarted ${fragmentManager.findFragmentByTag(GAMES_FRAGMENT_TAG)}")
                GamesPartnersKit.getInstance().onStart()
                if (fragmentManager.findFragmentByTag(GAMES_FRAGMENT_TAG) == null) {
                    supportFragmentManager
                        .beginTransaction()
                        .add(view.id, GamesFragment.newInstance(), GAMES_FRAGMENT_TAG)
                        .commit()
                }
            }
        } else {
            Toast.makeText(this, "WebView is not supported. Install WebView and try again", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Remembers the current colour before replacing it. A second call overwrites that memory with
     * the colour set by the first call.
     */
    fun replaceStatusBarColor(nsc: Int) {
        savedStatusBarColor = window.statusBarColor
        window.statusBarColor = nsc
    }

    /**
     * Does nothing if no colour was replaced yet; otherwise it reapplies the last remembered
     * colour.
     */
    override fun restoreStatusBarColor() {
        savedStatusBarColor?.let {
            window.statusBarColor = it
        }
    }

}
