package net.calnevio.store.runtime.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows and closes a game screen's panels by class name: each panel is one fragment, added over the
 * given container under its class name as tag, so a second show of an open panel does nothing and
 * close finds it again.
 */
public class FragmentSwitcher {

    public static final Companion Companion = new Companion();

    private static final FragmentSwitcher instance = new FragmentSwitcher();

    public static final class Companion {
        private Companion() {
        }

        public FragmentSwitcher getInstance() {
            return instance;
        }
    }

    /** Told when a panel has been shown or closed. */
    public abstract static class Callback {
        public abstract void onShown(Fragment fragment);

        public abstract void onClosed(Fragment fragment);
    }

    private final java.util.Map<String, Callback> callbacks = new java.util.HashMap<>();

    public Fragment find(FragmentActivity activity, String className) {
        return activity.getSupportFragmentManager().findFragmentByTag(className);
    }

    public void show(FragmentActivity activity, String className, Bundle arguments, int containerId, Callback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.findFragmentByTag(className) != null) {
            return;
        }
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), className);
        fragment.setArguments(arguments);
        manager.beginTransaction().add(containerId, fragment, className).commitNow();
        if (callback != null) {
            callbacks.put(className, callback);
            callback.onShown(fragment);
        }
    }

    /** Returns whether a panel of that class was open (and is closed now). */
    public boolean close(FragmentActivity activity, String className) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(className);
        if (fragment == null || manager.isStateSaved()) {
            return false;
        }
        manager.beginTransaction().remove(fragment).commitNow();
        Callback callback = callbacks.remove(className);
        if (callback != null) {
            callback.onClosed(fragment);
        }
        return true;
    }
}
