package net.calnevio.store.utils;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Touch listeners of pages under their names, so that a view covering a page can hand its touches
 * on to it.
 */
public class TouchEventDispatcher {
    private static final TouchEventDispatcher INSTANCE = new TouchEventDispatcher();
    private final Map<String, Listener> listeners = new HashMap<>();

    public static TouchEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(String name, Listener listener) {
        listeners.put(name, listener);
    }

    public void unregister(String name) {
        listeners.remove(name);
    }

    public abstract static class Listener {
        public abstract void onTouch(MotionEvent event);
    }
}
