/*
 * Reads a saved status bar colour setting from the SharedPreferences passed in.
 * hasSavedStatusBarColor is true for any stored value under the key, whatever its type.
 */
package com.yandex.games.partners.sdk.util;

import android.content.SharedPreferences;

/** Reads the catalog's saved settings. */
public final class PreferencesHelper {
    public static final String KEY_STATUS_BAR_COLOR = "yandex_games_status_bar_color";

    private PreferencesHelper() {
    }

    public static boolean hasSavedStatusBarColor(SharedPreferences prefs) {
        return prefs.contains(KEY_STATUS_BAR_COLOR);
    }
}
