/*
 * Applies a force-dark mode to WebView settings. The platform WebSettings.setForceDark is used
 * when the framework supports the feature; otherwise the androidx adapter over the WebView
 * provider is used. When neither supports it, an UnsupportedOperationException is thrown.
 */
package app.webkit;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import androidx.webkit.internal.WebViewFeatureInternal;

public class ForceDarkHelper {
    private static androidx.webkit.internal.WebSettingsAdapter getWebSettingsAdapter(WebSettings webSettings) {
        return androidx.webkit.internal.WebViewGlueCommunicator.getCompatConverter().convertSettings(webSettings);
    }

    /**
     * NewApi is suppressed because the framework call is guarded by the feature check, not by an
     * SDK version check.
     */
    @SuppressLint("NewApi")
    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        if (WebViewFeatureInternal.FORCE_DARK.isSupportedByFramework()) {
            settings.setForceDark(forceDarkMode);
        } else if (WebViewFeatureInternal.FORCE_DARK.isSupportedByWebView()) {
            getWebSettingsAdapter(settings).setForceDark(forceDarkMode);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
