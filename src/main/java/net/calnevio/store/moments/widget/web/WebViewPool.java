package net.calnevio.store.moments.widget.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Reuses the post web views of pages that closed: a released view is emptied and kept (a few at
 * most); acquire gives a kept one, moved onto the new context, or a new one.
 */
public final class WebViewPool {
    private static final int MAX_IDLE = 3;
    private static final WebViewPool INSTANCE = new WebViewPool();

    private final ArrayDeque<PostWebView> idle = new ArrayDeque<>();

    private WebViewPool() {
    }

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    public PostWebView acquire(Context context) {
        PostWebView view = idle.poll();
        if (view == null) {
            return new PostWebView(new MutableContextWrapper(context));
        }
        ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        return view;
    }

    public void release(PostWebView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setPageFinish(null);
        view.loadUrl("about:blank");
        if (idle.size() < MAX_IDLE) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(view.getContext().getApplicationContext());
            idle.push(view);
        } else {
            view.destroy();
        }
    }
}
