/*
 * Runs a single game full screen. It reads the app id and web UI config from its launch intent and
 * shows a GameFragment built from them. When the fragment asks to finish the game, the activity
 * closes.
 */
package com.yandex.games.partners.sdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yandex.games.partners.sdk.core.GamesPartnersKit
import com.yandex.games.partners.sdk.core.WebUIConfig
import com.yandex.games.partners.sdk.databinding.GameActivityBinding
import com.yandex.games.partners.sdk.game.GameFragment

internal class GameActivity : AppCompatActivity(ThemeResources.GAME_THEME), GameFragment.GameFragmentListener {
    private lateinit var gamesPartnersKit: GamesPartnersKit

    companion object {
        private const val EXTRA_APP_ID = "EXTRA_APP_ID"
        private const val EXTRA_WEB_UI_CONFIG = "EXTRA_WEB_UI_CONFIG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gameActivityBinding = GameActivityBinding.inflate(layoutInflater)
        val gameView = gameActivityBinding.root
        setContentView(gameView)
        // If the extras are missing, startup throws. If the extras exist but lack the key,
        // Bundle.getLong returns 0.
        val appId = intent.extras?.getLong(EXTRA_APP_ID) ?: throw IllegalStateException()
        val webUiConfig = intent.extras?.getParcelable<WebUIConfig>(EXTRA_WEB_UI_CONFIG) ?: throw IllegalStateException()

        gamesPartnersKit = GamesPartnersKit.getInstance()

        supportFragmentManager.beginTransaction()
            .add(gameView.id, GameFragment.GameFragmentFactory.newInstance(appId, webUiConfig))
            .commit()
    }

    /**
     * Closes this activity and reports true, meaning the request was handled.
     */
    override fun finishGame(): Boolean {
        finish()
        return true
    }
}
