/*
 * Keeps one web session per game id and starts games on the main thread. load destroys every
 * existing session, then posts a run on the main thread. That run starts the loading trace, points
 * the WebView pool at the game, and creates or reuses the game's session before running it. All
 * access to the session map holds this singleton's monitor.
 */
package net.calnevio.store.runtime.web.session;

import android.util.Log;

import java.util.HashMap;

import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.loadingTrack.LoadingTrace;
import net.calnevio.store.thread.ThreadUtils;

import webview.WebViewPool;

public class GameLoader {

    /**
     * Read once at class load; when false, debug-level logging here and in Session is skipped.
     */
    public static final boolean DEBUG = Log.isLoggable("GameLoader", Log.DEBUG);

    private final WebViewPool webViewPool;
    private final HashMap<Integer, WebSession> sessions;

    private GameLoader() {
        webViewPool = WebViewPool.getInstance();
        sessions = new HashMap<>();
    }

    private static class SingletonHolder {
        private static final GameLoader INSTANCE = new GameLoader();
    }

    public static GameLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static long computeStartTime(final H5GameArgument argument) {
        // A launch time within 500 ms of now, or later than now, is replaced by the current time;
        // older ones are kept. Example: 1000 ms before now is kept, 300 ms before now becomes now.
        long time = System.currentTimeMillis();
        long orginTime = argument.launchTime;
        if (time - orginTime <= 500) {
            orginTime = System.currentTimeMillis();
        }
        return orginTime;
    }

    private void runInternal(H5GameArgument argument) {
        // An argument without an id or link is ignored, and no trace is started.
        if (argument == null || argument.gameId == null || argument.link == null) {
            return;
        }
        if (DEBUG) {
            Log.d("GameLoader", "runInternal () -> " + argument + " time " + System.currentTimeMillis());
        }
        long orginTime = computeStartTime(argument);
        LoadingTrace.startTrace(argument.gameId, orginTime);
        webViewPool.setUrl("" + argument.gameId);
        WebSession webSession = getOrCreateSession(argument);
        if (webSession != null) {
            webSession.run();
        }
    }

    public void clearSession(int gameId) {
        WebSession session;
        synchronized (this) {
            session = sessions.remove(gameId);
            if (session != null) {
                session.destroy();
            }
            if (DEBUG) {
                Log.d("GameLoader", "clear () -> session size is " + sessions.size());
            }
        }
    }

    public void clearAllSessions() {
        HashMap<Integer, WebSession> pending;
        synchronized (this) {
            // The map is copied and cleared under the lock, but the sessions are destroyed after
            // the lock is released.
            pending = new HashMap<>(sessions);
            sessions.clear();
        }
        for (WebSession session : pending.values()) {
            if (session != null) {
                session.destroy();
            }
        }
    }

    public WebSession getOrCreateSession(H5GameArgument argument) {
        synchronized (this) {
            // A null game id is stored under key -1.
            Integer gameId = argument.gameId != null ? argument.gameId : -1;
            WebSession session = sessions.get(gameId);
            if (session == null) {
                try {
                    session = Session.create(argument, webViewPool);
                    sessions.put(gameId, session);
                } catch (Exception e) {
                    Log.e("GameLoader", "getOrCreateSession () -> failed to create session for " + gameId, e);
                }
            }
            return session;
        }
    }

    public void load(final H5GameArgument argument) {
        // Clearing runs on the calling thread before the post, so sessions from earlier games are
        // destroyed before the new one is created.
        clearAllSessions();
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                getInstance().runInternal(argument);
            }
        });
    }

}
