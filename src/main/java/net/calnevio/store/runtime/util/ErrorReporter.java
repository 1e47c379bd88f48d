/*
 * Turns a WebView renderer-gone callback into one line of text and sends it to the app-wide error
 * report under "RenderProcessGone" with the caller's tag.
 */
package net.calnevio.store.runtime.util;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

/**
 * Reports a game WebView whose renderer died, through the app's common error report.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(WebView view, RenderProcessGoneDetail detail, String tag) {
        reportRenderProcessGone(view, detail, tag);
    }

    public static void reportRenderProcessGone(WebView view, RenderProcessGoneDetail detail, String tag) {
        // A null detail gives didCrash=false and priority=-1, and a null view gives url=null, so a
        // report is sent in every case.
        String content = "didCrash=" + (detail != null && detail.didCrash())
                + ", priority=" + (detail == null ? -1 : detail.rendererPriorityAtExit())
                + ", url=" + (view == null ? null : view.getUrl());
        app.stats.ErrorReporter.reportSimpleError("RenderProcessGone", content, null, tag);
    }
}
