/*
 * Keeps one AdHelper and one AdPresenter per lifecycle owner in a static map keyed by the owner's
 * identity hash, and builds each lazily on first request. getState finds or creates the per-owner
 * state. For an owner that is at least CREATED, it also stores that state and attaches a fresh
 * observer. That observer drops the entry on ON_DESTROY, so the next request for that owner builds
 * new objects.
 */
package com.transsion.gamead;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AdLifecycleObserver implements LifecycleEventObserver {
    private static class LifecycleState {
        private AdPresenter presenter;
        private AdHelper helper;
    }

    // One state per lifecycle owner, keyed by its identity hash.
    private static final SparseArray<LifecycleState> lifecycleStates =
            new SparseArray<>(4);

    public static AdHelper obtainHelper(FragmentActivity activity, AdCallback callback) {
        LifecycleState state = getState(activity);
        AdHelper adHelper = state.helper;
        // The callback only matters when the helper is first built; later calls return the cached
        // helper and ignore the callback they pass.
        if (adHelper == null) {
            adHelper = new AdHelper(activity, callback);
            state.helper = adHelper;
        }
        return adHelper;
    }

    private static AdLifecycleObserver.LifecycleState getState(LifecycleOwner lifecycleOwner) {
        int hash = System.identityHashCode(lifecycleOwner);
        AdLifecycleObserver.LifecycleState state = lifecycleStates.get(hash);
        if (state == null) {
            state = new AdLifecycleObserver.LifecycleState();
            // An owner below CREATED gets a state that is neither stored nor observed, so every
            // call for that owner builds a new helper or presenter.
            if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                lifecycleOwner.getLifecycle().addObserver(new AdLifecycleObserver());
                lifecycleStates.put(hash, state);
            }
        }
        return state;
    }

    public static AdPresenter obtainPresenter(FragmentActivity activity, AdListener listener, AdConfig config) {
        LifecycleState state = getState(activity);
        AdPresenter adPresenter = state.presenter;
        // As with the helper, listener and config only apply when the presenter is first built;
        // later calls ignore them.
        if (adPresenter == null) {
            adPresenter = new AdPresenter(activity, listener, config);
            state.presenter = adPresenter;
        }
        return adPresenter;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            int hash = System.identityHashCode(source);
            lifecycleStates.remove(hash);
        }
    }
}
