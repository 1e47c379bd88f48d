/*
 * Contract for a game session: it owns a WebView, loads its game with run, can be attached to a
 * container, reports status and readiness, and is reset or destroyed by its owner.
 */
package net.calnevio.store.runtime.web.session;

import android.webkit.WebView;
import android.widget.FrameLayout;

import velmetro.VelmeTro;

import status.SessionStatus;
import app.webcache.WebViewCallback;

import net.calnevio.store.ahacomponent.bean.Game;

public interface WebSession {

    void attach(FrameLayout container);

    SessionStatus getStatus();

    boolean isReady();

    Game getGame();

    void loadBlank();

    void reset();

    void destroy();

    WebView getWebView();

    String getMainDir();

    VelmeTro getJsInterface();

    void dispatchEvent(WebViewCallback delegate);

    void run();

    boolean hasError();

}
