package net.calnevio.store.viewcomponent;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

/**
 * Follows the lifecycle of one page (activity or fragment) for its reports. The page calls the
 * perform* methods; subclasses override the on* callbacks. timer holds the page's times.
 */
public class ComponentHost {
    public final PageLifecycleTracker timer = new PageLifecycleTracker();

    /** Called once from the page's onCreate with the page's arguments. */
    public void onCreate(LifecycleOwner owner, Bundle arguments) {
        timer.onCreate(arguments);
    }

    public void onStart(LifecycleOwner owner) {
        timer.onStart();
    }

    public final void performShow(LifecycleOwner owner) {
        timer.onResume();
        onVisibilityChanged(owner, true);
    }

    public final void performHide(LifecycleOwner owner) {
        timer.onPause();
        onPause(owner);
        onVisibilityChanged(owner, false);
    }

    public void onVisibilityChanged(LifecycleOwner owner, boolean visible) {
    }

    public void onPause(LifecycleOwner owner) {
    }

    public void onStop(LifecycleOwner owner) {
        timer.onStop();
    }

    public void onDestroy(LifecycleOwner owner) {
        timer.onDestroy();
    }
}
