/*
 * Decides which URLs a WebView loads itself and which are handed to other apps through Android
 * intents. shouldOverrideUrlLoading tests the URL against a fixed order of prefixes and passes
 * each kind to a helper. The helpers build an intent and start it from the stored context, logging
 * failures through logThrowable rather than throwing. With a null context nothing is started,
 * though several paths still report the URL as handled.
 */
package com.obtetec.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class ActionWebViewClient extends WebViewClient {
    public static final Companion companion = new Companion(null);
    private static final String alipayPrefix;
    private static final String httpPrefix = "http://";
    private static final String httpsPrefix = "https://";
    private static final String intentPrefix = "intent://";
    private static final String smsPrefix;
    private static final String weixinPayPrefix;
    private final Context context;

    static {
        weixinPayPrefix = "weixin://wap/pay?";
        alipayPrefix = "alipays://";
        smsPrefix = "sms:";
    }

    public ActionWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Used only for unknown schemes after countIntentHandlers found a match; it resolves the
     * intent again before starting it.
     */
    private final boolean handleAppLink(String url) {
        return tryOpenIntent(url);
    }

    private final boolean handleSystemScheme(String url) {
        if (url == null) {
            return false;
        }

        // Only these four prefixes count, and a geo URL must begin exactly with "geo:0,0?q=" to
        // match.
        if (url.startsWith("tel:") || url.startsWith(smsPrefix) || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                Context context = this.context;
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException ex) {
                logThrowable(ex);
            }
            // Returns true even when no activity was found, so the WebView never tries to load
            // these schemes itself.
            return true;
        }
        return false;
    }

    private final void handleIntentUrl(String str) {
        try {
            // The result of tryOpenIntent is ignored, so the URL counts as handled whether or not
            // an app opened it.
            if (!TextUtils.isEmpty(str) && str.startsWith(intentPrefix)) {
                tryOpenIntent(str);
            }
        } catch (Throwable throwable2) {
            logThrowable(throwable2);
        }
    }

    private final boolean tryOpenIntent(String str) {
        try {
            Context context = this.context;
            PackageManager packageManager = null;
            if (context != null) {
                packageManager = context.getPackageManager();
            }
            Intent intent = parseBrowsableIntent(str);
            // Resolving before starting avoids ActivityNotFoundException. When nothing matches it
            // returns false so the caller can fall through.
            if ((packageManager != null ? packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) : null) != null) {
                Context context2 = this.context;
                if (context2 != null) {
                    context2.startActivity(intent);
                }
                return true;
            }
            return false;
        } catch (Throwable th) {
            logThrowable(th);
            return false;
        }
    }

    /**
     * Clearing the component and selector leaves resolution to the action, data and categories.
     * The added BROWSABLE category limits matches to activities that declare it. An unparseable
     * string throws URISyntaxException, which every caller catches.
     */
    private static Intent parseBrowsableIntent(String url) throws java.net.URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Any parse or lookup failure, or a null context, counts as zero handlers.
     */
    private final int countIntentHandlers(String url) {
        try {
            Intent intent = parseBrowsableIntent(url);
            Context context = this.context;
            List<ResolveInfo> listQueryIntentActivities = null;
            PackageManager packageManager = context != null ? context.getPackageManager() : null;
            if (packageManager != null) {
                listQueryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            if (listQueryIntentActivities != null) {
                return listQueryIntentActivities.size();
            }
            return 0;
        } catch (Throwable th) {
            logThrowable(th);
            return 0;
        }
    }

    /**
     * Unlike tryOpenIntent, this neither adds BROWSABLE nor resolves first, so a missing handler
     * surfaces as an exception that is logged.
     */
    private final void openViewIntent(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            Context context = this.context;
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            logThrowable(ex);
        }
    }

    /**
     * Logs under the fixed tag whatever LogUtil's enabled flag is; a null argument logs an empty
     * string.
     */
    public final void logThrowable(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (ex != null) {
            try {
                ex.printStackTrace(pw);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(pw, th);
                    throw th2;
                }
            }
        }
        CloseableKt.closeFinally(pw, (Throwable) null);
        Log.e("ActionWebViewClient", sw.toString());
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(httpPrefix) || url.startsWith(httpsPrefix)) {
            return false;
        }
        if (handleSystemScheme(url)) {
            return true;
        }
        if (url.startsWith(intentPrefix)) {
            handleIntentUrl(url);
            return true;
        }
        if (url.startsWith(weixinPayPrefix)) {
            openViewIntent(url);
            return true;
        }
        if (url.startsWith(alipayPrefix) && tryOpenIntent(url)) {
            return true;
        }
        // Any other scheme is opened only when at least one browsable activity matches; failing
        // that, the default WebViewClient decision applies.
        if (countIntentHandlers(url) > 0 && handleAppLink(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
