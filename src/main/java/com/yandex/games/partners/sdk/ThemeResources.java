package com.yandex.games.partners.sdk;

import net.calnevio.store.R;

/** Themes of the catalog and the game screen. */
final class ThemeResources {
    static final int GAMES_THEME = R.style.YandexGamesTheme;
    static final int GAME_THEME = R.style.YandexGameTheme;

    private ThemeResources() {
    }
}
