package callback;

import android.webkit.WebView;

/**
 * The BridgeContext a client hands to its methods: its WebView and the screen set with setContext.
 */
public class CallbackImpl implements BridgeContext {
    private final WebView webView;
    private volatile Object context;

    public CallbackImpl(WebView webView, Object context) {
        this.webView = webView;
        this.context = context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    @Override
    public Object getContainer() {
        return context;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
