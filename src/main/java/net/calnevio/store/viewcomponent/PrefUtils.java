/*
 * Writes one boolean into the preferences file named after the package plus "_preferences", the
 * name of the app's default shared preferences. apply() writes to disk asynchronously.
 */
package net.calnevio.store.viewcomponent;

import android.content.Context;

/**
 * Flags kept in the app's default shared preferences.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
