package com.yandex.games.partners.sdk;

import android.webkit.WebView;

/** An activity that owns the catalog's WebView, kept across fragment re-creation. */
public interface WebViewHost {
    WebView getWebView();
}
