package com.yandex.games.partners.sdk.util;

import android.content.Context;
import android.webkit.WebSettings;

/** Tells whether a WebView provider is installed and usable. */
public final class WebViewSupportChecker {
    private WebViewSupportChecker() {
    }

    public static boolean isSupported(Context context) {
        try {
            // Throws when no WebView provider can be loaded.
            WebSettings.getDefaultUserAgent(context);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
