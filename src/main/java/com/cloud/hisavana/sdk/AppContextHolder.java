package com.cloud.hisavana.sdk;

import android.content.Context;

import app.context.AppContext;

/** The application context the ad SDK works with. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return AppContext.getApplication();
    }
}
