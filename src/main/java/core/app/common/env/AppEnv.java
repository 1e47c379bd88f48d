package core.app.common.env;

import android.content.Context;

import app.context.AppContext;

/**
 * The app's environment as views see it: the application context.
 */
public final class AppEnv {

    private AppEnv() {
    }

    public static Context getContext() {
        return AppContext.getApplication();
    }
}
