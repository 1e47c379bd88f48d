/*
 * A link span that first tries to turn the URL into an in-app moments route when tapped. If no
 * route can be parsed, it opens the URL in a web view. It can also recolor the link text and drop
 * its underline.
 */
package net.calnevio.store.moments.util.html;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import net.calnevio.store.ahacomponent.util.H5Entrance;
import app.context.AppContext;
import net.calnevio.store.moments.bean2.MomentsRoute;
import net.calnevio.store.moments.widget.route.MomentsRouter;

public class CustomURLSpan extends URLSpan {

    private Integer textColor;
    private final String url;

    public CustomURLSpan(String url) {
        this(url, null);
    }

    @Override
    public void onClick(View widget) {
        if (widget == null) {
            return;
        }
        Context ctx = widget.getContext();
        // A parsed route still opens without a view context by falling back to the application.
        // The web view path needs the view's own context and is skipped without one.
        MomentsRoute route = MomentsRouter.parseRoute(url);
        if (route != null) {
            MomentsRouter.openRoute(ctx == null ? AppContext.getApplication() : ctx, route);
        } else {
            if (ctx != null) {
                H5Entrance.openUrlInWebView(url, ctx);
            }
        }
    }

    public CustomURLSpan(String url, Integer textColor) {
        super(url);
        this.url = url;
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // With no color given, URLSpan's default link styling stays, underline included.
        if (textColor != null) {
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }
    }
}
