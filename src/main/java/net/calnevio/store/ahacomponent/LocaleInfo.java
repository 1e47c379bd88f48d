package net.calnevio.store.ahacomponent;

import net.calnevio.store.ahacomponent.manager.LocaleManager;

/**
 * The country and language of the locale the app shows its texts in.
 */
public final class LocaleInfo {

    private LocaleInfo() {
    }

    public static String getCountry() {
        return LocaleManager.getInstance().getCurrentLocale().getCountry();
    }

    public static String getLanguage() {
        return LocaleManager.getInstance().getCurrentLocale().getLanguage();
    }
}
