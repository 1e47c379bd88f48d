package callback;

import android.webkit.WebView;

/**
 * Where a bridge call comes from: the page's web view and the screen (activity, fragment or other
 * context object) that holds it.
 */
public interface BridgeContext {

    Object getContainer();

    WebView getWebView();
}
