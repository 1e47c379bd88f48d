package net.calnevio.store.ahacomponent.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.context.AppContext;

/** The app's context with its configuration set to another locale (report labels in English). */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static Context createContext(Locale locale) {
        Context app = AppContext.getApplication();
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.setLocale(locale);
        return app.createConfigurationContext(configuration);
    }
}
