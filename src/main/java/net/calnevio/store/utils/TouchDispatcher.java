package net.calnevio.store.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches that land on a pop-up page's see-through part to the view of the page beneath it;
 * there is an instance only while such a view is registered.
 */
public final class TouchDispatcher {
    private static volatile TouchDispatcher instance;
    private final View target;

    private TouchDispatcher(View target) {
        this.target = target;
    }

    public static TouchDispatcher getInstance() {
        return instance;
    }

    public void dispatch(MotionEvent event) {
        target.dispatchTouchEvent(event);
    }
}
