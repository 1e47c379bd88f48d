package net.calnevio.store.runtime.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

/**
 * Checks that a game page still answers: every second it runs a trivial script in the WebView and
 * notes when the answer comes. isTimeout is true once a started check has had no answer for five
 * seconds, and only for a game that was loaded.
 */
public class GameLoadingHeartbeatDetectionHelper {
    private static final long INTERVAL_MS = 1000;
    private static final long TIMEOUT_MS = 5000;

    private final WebView webView;
    private final boolean loaded;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile long lastBeat;
    private boolean running;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            webView.evaluateJavascript("1", value -> lastBeat = SystemClock.elapsedRealtime());
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public GameLoadingHeartbeatDetectionHelper(WebView webView, boolean loaded) {
        this.webView = webView;
        this.loaded = loaded;
    }

    public void start() {
        if (running || webView == null) {
            return;
        }
        running = true;
        lastBeat = SystemClock.elapsedRealtime();
        handler.post(beat);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }

    public boolean isTimeout() {
        return running && loaded && SystemClock.elapsedRealtime() - lastBeat > TIMEOUT_MS;
    }
}
