/*
 * Opens http and https links by trying, in a chosen order, a browser restricted to one fixed
 * package, the system browser through ACTION_VIEW, and an in-app page started by WebPageLauncher.
 * The three public entry points parse the string and return false for any other scheme. They then
 * turn the Object argument into a Context and pass it to private openers that all go through
 * openByType. Each attempt there sends two report events, one marked Start and one marked Finish
 * or Fail, tagged with a channel name. A nested lifecycle observer holds a session weakly and
 * releases it when its owner is destroyed.
 */
package net.calnevio.store.ahacomponent.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import shared.app.core.report.EventReporter;
import lib.store.core.web.WebPageLauncher;
import androidx.fragment.app.Fragment;

public class H5Entrance {

    /**
     * 系统默认浏览器
     */
    private static boolean openInBrowser(Uri uri, Context context) {
        // No package is set, so the system picks any app that handles the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // A non-Activity context such as Application has no task to start into, so NEW_TASK is
            // required; without it startActivity throws and the method returns false.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 使用HI浏览器打开
     */
    private static boolean openInHiBrowser(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to this package makes startActivity throw when that app is not
        // installed, which turns into a false result and triggers the caller's fallback.
        intent.setPackage("com.talpa.hibrowser");
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean openWithTwa(Uri uri, Context context) {
        // The result is whatever the launcher reports; openByType tracks it under the WebView
        // channel.
        return new WebPageLauncher.Builder(context).open(uri);
    }

    /**
     * Maps a numeric type to one opener: 1 is the fixed browser package, 2 the system browser and
     * 3 the WebPageLauncher path; any other value returns false without reporting. For example,
     * type 2 with a link no installed app handles sends a Start event, then a Fail event, and
     * returns false.
     */
    private static boolean openByType(short type, Uri url, Context context) {
        boolean success;
        switch (type) {
            case 1: {
                trackOpen(context, url, "Start", "HiBrowser");
                success = openInHiBrowser(url, context);
                trackOpen(context, url, success ? "Finish" : "Fail", "HiBrowser");
            }
            break;
            case 2: {
                trackOpen(context, url, "Start", "Browser");
                success = openInBrowser(url, context);
                trackOpen(context, url, success ? "Finish" : "Fail", "Browser");
            }
            break;
            case 3: {
                // WebView
                trackOpen(context, url, "Start", "WebView");
                success = openWithTwa(url, context);
                trackOpen(context, url, success ? "Finish" : "Fail", "WebView");
            }
            break;
            default: {
                success = false;
            }
            break;
        }
        return success;
    }

    /**
     * 使用浏览器打开 url，浏览器打开失败时尝试使用 WebView 打开 url。
     */
    private static boolean openWithFallback(Uri url, Context context) {
        // The launcher path runs only when the system browser fails, so at most two Start events
        // are reported.
        boolean success = openByType((short) 2, url, context);
        if (!success) {
            success = openInWebView(url, context);
        }
        return success;
    }

    /**
     * 打开 url，如果 url 不是 http 或 https，则忽略。
     * 浏览器打开失败时尝试使用 WebView 打开 url。
     *
     * @param context 需要是 android.content.Context 或 net.calnevio.store.ahacomponent.view.ContextHolder
     */
    public static boolean openUrl(String url, Object context) {
        Uri u = Uri.parse(url);
        if (isHttpUrl(u)) {
            Context ctx = getContext(context);
            // Reached for objects that are neither a Context nor a Fragment, and also for a
            // Fragment that has no context.
            if (ctx == null) {
                throw new IllegalArgumentException("incorrect context type.");
            }
            return openWithFallback(u, ctx);
        }
        return false;
    }

    /**
     * 优先用hi浏览器打开，失败时按 fallback 选择浏览器或 WebView
     */
    private static boolean openViaHiBrowser(Uri url, Context context, boolean fallback) {
        boolean success;
        // With fallback true a failure chains fixed package, then system browser, then launcher;
        // with false the system browser is skipped. For example, with the package missing and
        // fallback false, HiBrowser Start/Fail is reported, then WebView Start and Finish or Fail.
        success = openByType((short) 1, url, context);
        if (!success) {
            if (fallback) {
                success = openWithFallback(url, context);
            } else {
                success = openInWebView(url, context);
            }
        }
        return success;
    }

    /**
     * 打开 url，如果 url 不是 http 或 https，则忽略。
     * 自动选择使用hi浏览器、浏览器或webview
     *
     * @param context 需要是 android.content.Context 或 net.calnevio.store.ahacomponent.view.ContextHolder
     */
    public static boolean openUrlAuto(String url, Object context) {
        return openUrlWithFallback(url, context, true);
    }

    /**
     * Does the same checks as openUrl but tries the fixed browser package first; fallback decides
     * whether the system browser is tried before the launcher path. Throws
     * IllegalArgumentException for an unsupported context object, and returns false without trying
     * anything for links that are not http or https.
     */
    public static boolean openUrlWithFallback(String url, Object context, boolean fallback) {
        Uri u = Uri.parse(url);
        if (isHttpUrl(u)) {
            Context ctx = getContext(context);
            if (ctx == null) {
                throw new IllegalArgumentException("incorrect context type.");
            }
            return openViaHiBrowser(u, ctx, fallback);
        }
        return false;
    }

    /**
     * 使用 WebView 打开 url。url 必须是 http 或 https。
     */
    private static boolean openInWebView(Uri url, Context context) {
        return openByType((short) 3, url, context);
    }

    /**
     * 使用 WebView 打开 url，如果 url 不是 http 或 https，则忽略。
     *
     * @param context 需要是 android.content.Context 或 net.calnevio.store.ahacomponent.view.ContextHolder
     */
    public static boolean openUrlInWebView(String url, Object context) {
        Uri u = Uri.parse(url);
        if (isHttpUrl(u)) {
            Context ctx = getContext(context);
            if (ctx == null) {
                throw new IllegalArgumentException("incorrect context type.");
            }
            return openInWebView(u, ctx);
        }
        return false;
    }

    /**
     * Only Context and androidx Fragment are accepted; a Fragment that is not attached returns
     * null from getContext, and the callers turn that into an exception.
     */
    private static Context getContext(Object context) {
        if (context instanceof Context) {
            return (Context) context;
        } else if (context instanceof Fragment) {
            return ((Fragment) context).getContext();
        }
        return null;
    }

    private static void trackOpen(Context context, Uri uri, String eventName, String channel) {
        // Builds and sends a real-time Open event whose result is the stage name, with the channel
        // as a header extra and the full URI string as the header value; a null uri is sent as an
        // empty string.
        EventReporter.getInstance().newEvent()
                .setRealTime(true)
                .setAction("Open").setAction("Open")
                .setActionResult(eventName)
                .attachTo(context)
                .getHeaderElement().putExtra("channel", channel).getBuilder()
                .getHeaderElement().setValue(uri == null ? "" : uri.toString()).getBuilder()
                .buildEvent();
    }

    private static boolean isHttpUrl(Uri u) {
        if (u != null) {
            String scheme = u.getScheme();
            return u.isHierarchical() && !TextUtils.isEmpty(scheme) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }
        return false;
    }

    /**
     * 离开页面自动关闭tab
     */
    static class LifecycleTWAWrapper implements LifecycleEventObserver {

        /**
         * Held weakly so this observer does not keep the session alive.
         */
        private WeakReference<CustomTabSession> wrappedRef;

        LifecycleTWAWrapper(CustomTabSession twa) {
            wrappedRef = new WeakReference<>(twa);
        }

        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // Only destruction triggers a release, and the reference is cleared afterwards so a
            // later ON_DESTROY does nothing.
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                CustomTabSession twa = wrappedRef.get();
                if (twa != null) {
                    twa.release();
                    wrappedRef.clear();
                }
            }
        }
    }
}
