/*
 * Decides which local notification, if any, to show by running the saved rules' scripts in a
 * WebView that is never displayed. handleMessages orders the rules by sort and joins their scripts
 * into one text. On the main thread, run loads a blank page and evaluates that text once the page
 * has finished loading. The script answers through the bridge's result call, and deliver parses
 * that answer, hands a content or null to the listener, and reports non-matches to LocalPushStats.
 */
package net.calnevio.store.runtime.localpush;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.context.AppContext;
import app.json2.JsonParser;

import net.calnevio.store.bean.NotificationBaseContent;
import net.calnevio.store.runtime.bean.LocalNotifyMsgResponse;
import net.calnevio.store.runtime.bean.LocalPushResult;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Runs the local push rules: the script of each saved rule (in rule order) runs in a page without a
 * view, where it reads the device through LocalPushJsBridge (as {@code window.LocalPushBridge}) and
 * answers with {@code LocalPushBridge.result(json)}: a notification content to show, or
 * {notifyMsgId, reason} when its condition does not match.
 */
public final class LocalPushEngine {
    /**
     * The JavaScript global name the bridge is injected under; the scripts call the bridge by this
     * name.
     */
    public static final String JS_NAME = "LocalPushBridge";
    private static final LocalPushEngine INSTANCE = new LocalPushEngine();

    private LocalPushEngine() {
    }

    public static LocalPushEngine getInstance() {
        return INSTANCE;
    }

    /** Runs the saved rules for {@code strategy}; the listener gets the matched content, or null when none matched. */
    public void checkPush(String strategy, LocalPushListener listener) {
        handleMessages(strategy, LocalPushHandler.createHandler().getSavedRules(), listener);
    }

    public void handleMessages(String strategy, List<LocalNotifyMsgResponse> rules, LocalPushListener listener) {
        // With no rules, the listener gets null at once, on the caller's thread.
        if (rules == null || rules.isEmpty()) {
            deliver(null, listener);
            return;
        }
        List<LocalNotifyMsgResponse> sorted = new ArrayList<>(rules);
        // Sorts by ascending sort value, and Collections.sort is stable, so equal values keep
        // their saved order. Example: rules with sort 3, 1, 2 run in the order 1, 2, 3.
        Collections.sort(sorted, (a, b) -> Integer.compare(a.sort, b.sort));
        StringBuilder script = new StringBuilder();
        for (LocalNotifyMsgResponse rule : sorted) {
            // Leaves out null rules and rules without script content. Each script ends with a
            // newline, so the next one starts on its own line.
            String js = rule == null ? null : LocalPushV3Handler.getJsContent(rule);
            if (!TextUtils.isEmpty(js)) {
                script.append(js).append('\n');
            }
        }
        // If no rule had a script, no WebView is made and the listener gets null.
        if (script.length() == 0) {
            deliver(null, listener);
            return;
        }
        // A WebView must be created and used on the main thread, so run is posted there.
        ThreadUtils.runOnMainThread(() -> run(strategy, script.toString(), listener));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void run(String strategy, String script, LocalPushListener listener) {
        final WebView webView = new WebView(AppContext.getApplication());
        webView.getSettings().setJavaScriptEnabled(true);
        // Methods of a JavaScript interface run on a thread other than the main thread. The
        // listener is therefore called on that thread, while destroy is posted back to the main
        // thread.
        webView.addJavascriptInterface(new LocalPushJsBridge(strategy) {
            @Override
            public void onResult(String result) {
                deliver(result, listener);
                ThreadUtils.runOnMainThread(webView::destroy);
            }
        }, JS_NAME);
        // An object added with addJavascriptInterface becomes visible to page script only after
        // the next page load, so the script waits for onPageFinished of the blank page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(script, null);
            }
        });
        // The blank page exists only to trigger onPageFinished and to carry the bridge.
        webView.loadDataWithBaseURL(null, "<html></html>", "text/html", "utf-8", null);
    }

    private static void deliver(String result, LocalPushListener listener) {
        NotificationBaseContent content = null;
        if (!TextUtils.isEmpty(result)) {
            JsonParser parser = new JsonParser();
            // An answer that contains a reason field counts as a non-match: it is reported and
            // content stays null. Any other non-empty answer is parsed as the notification
            // content, and a null or empty result gives null.
            if (result.contains("\"reason\"")) {
                LocalPushStats.reportConditionNotMatch(parser.fromJson(result, LocalPushResult.class));
            } else {
                content = parser.fromJson(result, NotificationBaseContent.class);
            }
        }
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onContent(content);
        }
    }
}
