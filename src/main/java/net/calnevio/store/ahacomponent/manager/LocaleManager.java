/*
 * Resolves the display locale from the stored language tag, falling back to the system default,
 * and caches both the locale and a context whose resources use it. setLanguage stores the new tag
 * and clears both caches, so the next getCurrentLocale and getLocalizedContext calls rebuild them
 * from the stored value.
 */
package net.calnevio.store.ahacomponent.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.KvStore;

/**
 * The language the app shows its texts in: the one the user chose (kept under
 * key.string.language), else the system's. Each process applies a change through
 * LocaleChangedService.
 */
public final class LocaleManager {

    private static final String KEY_LANGUAGE = "key.string.language";

    private static final LocaleManager INSTANCE = new LocaleManager();

    private volatile Locale locale;
    private volatile Context localizedContext;

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty language goes back to the system's.
     */
    public void setLanguage(String language) {
        // An empty string is stored instead of null; getCurrentLocale treats empty and missing the
        // same way.
        KvStore.putString(KEY_LANGUAGE, language == null ? "" : language);
        locale = null;
        localizedContext = null;
    }

    public Locale getCurrentLocale() {
        Locale current = locale;
        if (current == null) {
            String language = KvStore.getString(KEY_LANGUAGE, null);
            // forLanguageTag parses BCP 47 tags, so "pt-BR" gives Portuguese (Brazil). A malformed
            // tag yields the root locale instead of throwing.
            current = TextUtils.isEmpty(language) ? Locale.getDefault() : Locale.forLanguageTag(language);
            locale = current;
        }
        return current;
    }

    public static Context getLocalizedContext() {
        LocaleManager manager = getInstance();
        Context context = manager.localizedContext;
        if (context == null) {
            Context app = AppContext.getApplication();
            // The application's configuration is copied so only the locale differs and the
            // application's own resources stay unchanged.
            Configuration configuration = new Configuration(app.getResources().getConfiguration());
            configuration.setLocale(manager.getCurrentLocale());
            context = app.createConfigurationContext(configuration);
            manager.localizedContext = context;
        }
        return context;
    }

    public static Context getLocaleContext() {
        return getLocalizedContext();
    }

    public static Resources getLocalizedResources() {
        return getLocalizedContext().getResources();
    }
}
