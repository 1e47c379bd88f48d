package com.yandex.games.partners.sdk;

import net.calnevio.store.R;

/** The content layouts the catalog and the game screen hand to AppCompatActivity's constructor. */
final class ThemeResources {
    static final int GAMES_THEME = R.layout.yandex_games_activity;
    static final int GAME_THEME = R.layout.yandex_game_activity;

    private ThemeResources() {
    }
}
