package com.yandex.games.partners.sdk;

import net.calnevio.store.R;

/** Colours of the catalog screen. */
final class ColorResources {
    static final int DEFAULT_STATUS_BAR = R.color.yandex_games_default_status_bar;

    private ColorResources() {
    }
}
