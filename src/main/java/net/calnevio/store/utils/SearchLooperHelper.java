/*
 * Moves an index through a list of texts every intervalMillis while the host page is started or
 * resumed; callers read the text through currentText. switchTask reposts itself until stopped is
 * set. After the first call, repeated startLooping or stopLooping calls do nothing, so at most one
 * task is pending.
 */
package net.calnevio.store.utils;

import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import net.calnevio.store.thread.ThreadUtils;

import net.calnevio.store.viewcomponent.ViewContext;

public class SearchLooperHelper {

    private int intervalMillis = 5000;
    private int index;
    private List<String> texts;
    private ViewContext host;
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
        // Wraps at the end of the list: with three texts, index 2 becomes 0. An empty list makes
        // the modulo throw ArithmeticException.
        index = (++index) % texts.size();
    }

    public SearchLooperHelper(ViewContext host, List<String> texts) {
        this.host = host;
        this.texts = texts;
    }

    public void start() {
        // Without texts or a host, start returns before registering anything, so nothing loops.
        index = 0;
        if (texts == null) {
            return;
        }
        if (host == null) {
            return;
        }
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Once the lifecycle is destroyed, the observer unregisters itself.
                if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    source.getLifecycle().removeObserver(this);
                    return;
                }
                if (event == Lifecycle.Event.ON_START ||
                        event == Lifecycle.Event.ON_RESUME) {
                    startLooping();
                }
                if (event == Lifecycle.Event.ON_STOP ||
                        event == Lifecycle.Event.ON_PAUSE) {
                    stopLooping();
                }
            }
        };

        // The fragment's lifecycle is preferred; with neither a fragment nor an activity, start
        // returns without looping.
        Fragment fragment = ActivityUtils.getFragment(host);
        // addObserver replays events up to the current state, so an already started host triggers
        // startLooping at once; the final startLooping call then does nothing.
        if (fragment != null) {
            fragment.getLifecycle().addObserver(observer);
        } else {
            ComponentActivity activity = ActivityUtils.getActivity(host);
            if (activity == null) {
                return;
            }
            activity.getLifecycle().addObserver(observer);
        }
        // 默认始终监听
        startLooping();
    }

    public String currentText() {
        if (texts == null) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return null;
        }
        // advance wraps index and setTexts resets it, so it stays below texts.size(); an empty
        // list throws IndexOutOfBoundsException here.
        return texts.get(index);
    }

    public SearchLooperHelper setTexts(List<String> texts) {
        this.texts = texts;
        index = 0;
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
