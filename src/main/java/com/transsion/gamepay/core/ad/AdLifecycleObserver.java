/*
 * Caches one FragmentHelper and one AdProcessor per FragmentActivity and drops them when that
 * activity is destroyed. Both obtain methods go through getObserverState, which on first use
 * creates the per-owner state and attaches a fresh observer instance to the owner's lifecycle.
 * onStateChanged then detaches that observer on ON_DESTROY and removes the entry. If the owner is
 * not yet CREATED, the state is returned but not stored, so every such call builds new instances.
 */
package com.transsion.gamepay.core.ad;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AdLifecycleObserver implements LifecycleEventObserver{
    private static final String TAG = "AdLifecycleObserver";

    /**
     * Keyed by System.identityHashCode of the owner rather than the owner itself, so the map holds
     * no reference to the activity.
     */
    private static final SparseArray<ObserverState> observerStates =
            new SparseArray<>(4);

    public static FragmentHelper obtainFragmentHelper(FragmentActivity lifecycleOwner, IFragmentHelperProvider iFragmentHelperProvider, IFragmentOperation iFragmentOperation){
        ObserverState state = getObserverState(lifecycleOwner);

        FragmentHelper fragmentHelper = state.fragmentHelper;
        // Built only on the first call while the state is cached; later calls return this instance
        // and ignore the provider and operation passed in.
        if (fragmentHelper == null){
            fragmentHelper = new FragmentHelper(lifecycleOwner,
                    iFragmentHelperProvider,
                    iFragmentOperation);
            state.fragmentHelper = fragmentHelper;
        }
        return fragmentHelper;
    }

    public static AdProcessor obtainProcessor(FragmentActivity lifeCycleOwner, ProcessorOwner owner){
        ObserverState state = getObserverState(lifeCycleOwner);

        AdProcessor processor = state.processor;
        // As with the helper, later calls reuse the first processor and ignore the owner argument.
        if (processor == null){
            processor = new AdProcessor(lifeCycleOwner, owner);
            state.processor = processor;
        }
        return processor;
    }

    // Only registers (and caches the state) when the owner is at least CREATED.
    private static ObserverState getObserverState(LifecycleOwner owner) {
        final int identity = System.identityHashCode(owner);
        ObserverState state = observerStates.get(identity);
        if (state == null){
            state = new ObserverState();
            Lifecycle lifecycle = owner.getLifecycle();
            // False only for INITIALIZED and DESTROYED; then no observer is added and the new
            // state is not put, so it is discarded after this call.
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)){
                lifecycle.addObserver(new AdLifecycleObserver());
                observerStates.put(identity, state);
            }
        }
        return state;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Only ON_DESTROY acts; removing the key matters because an identity hash code can be
        // reused by a later object.
        if (event == Lifecycle.Event.ON_DESTROY){
            Lifecycle lifecycle = owner.getLifecycle();
            lifecycle.removeObserver(this);

            int identity = System.identityHashCode(owner);
            observerStates.remove(identity);
        }
    }

    private static class ObserverState {
        private FragmentHelper fragmentHelper;
        private AdProcessor processor;
    }
}
