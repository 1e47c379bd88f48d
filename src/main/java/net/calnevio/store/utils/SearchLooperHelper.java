package net.calnevio.store.utils;

import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.g_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.k_2;

import java.util.List;

import net.calnevio.store.thread.ThreadUtils;

import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Moves index through texts every intervalMillis while the host lifecycle is started or resumed.
 */
public class SearchLooperHelper {

    private int intervalMillis = 5000;
    private int index;
    private List<String> texts;
    private ViewContext host;
    /**
     * Starts true so the first startLooping posts the task. switchTask checks it again, so a run
     * already in flight after stopLooping does nothing.
     */
    private volatile boolean stopped = true;
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            advance();
            ThreadUtils.postDelayed(switchTask, intervalMillis);
        }
    };

    private void advance() {
        // Wraps to the first text: with 3 texts index goes 0, 1, 2, 0. An empty list throws
        // ArithmeticException.
        index = (++index) % texts.size();
    }

    public SearchLooperHelper(ViewContext host, List<String> texts) {
        this.host = host;
        this.texts = texts;
    }

    public void start() {
        // Reset before the null checks, so every start begins at the first text.
        index = 0;
        if (texts == null) {
            return;
        }
        if (host == null) {
            return;
        }
        i_2 observer = new i_2() {
            @Override
            public void e(k_2 source, g_2.b_2 event) {
                // Once the source is DESTROYED, no event starts or stops looping.
                if (source.c().b() == g_2.c_2.DESTROYED) {
                    source.c().c(this);
                    return;
                }
                if (event == g_2.b_2.ON_START ||
                        event == g_2.b_2.ON_RESUME) {
                    startLooping();
                }
                if (event == g_2.b_2.ON_STOP ||
                        event == g_2.b_2.ON_PAUSE) {
                    stopLooping();
                }
            }
        };

        // The enclosing fragment's lifecycle is preferred over the activity's. If neither is
        // found, nothing is observed and looping never starts.
        Fragment fragment = FragmentActivityFinder.findFragment(host);
        if (fragment != null) {
            fragment.c().a(observer);
        } else {
            ComponentActivity activity = FragmentActivityFinder.findActivity(host);
            if (activity == null) {
                return;
            }
            activity.c().a(observer);
        }
        // 默认始终监听
        startLooping();
    }

    public String currentText() {
        if (texts == null) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return null;
        }
        return texts.get(index);
    }

    public SearchLooperHelper setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }

    public void startLooping() {
        if (stopped) {
            stopped = false;
            ThreadUtils.postDelayed(switchTask, intervalMillis);
        }
    }

    public void stopLooping() {
        if (!stopped) {
            ThreadUtils.removeCallbacks(switchTask);
            stopped = true;
        }
    }
}
