package net.calnevio.store.moments.widget.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView that shows a post's rich HTML content and tells when a page has finished loading. */
public class PostWebView extends WebView {

    /** Hears that the view finished loading a page. */
    public interface PageFinishListener {
        void onPageFinished(WebView view, String url);
    }

    private PageFinishListener pageFinish;

    public PostWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PageFinishListener listener = pageFinish;
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    public void setPageFinish(PageFinishListener listener) {
        pageFinish = listener;
    }

    /** Shows the post's HTML. */
    public void loadContent(String html) {
        loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
