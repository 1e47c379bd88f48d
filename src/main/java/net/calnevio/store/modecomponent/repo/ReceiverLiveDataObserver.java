/*
 * Reacts only to ON_DESTROY: it removes the destroyed owner from the live data's observers,
 * detaching itself from that lifecycle only if the owner was listed, then checks for no observers
 * left while still registered.
 */
package net.calnevio.store.modecomponent.repo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class ReceiverLiveDataObserver implements LifecycleEventObserver {
    ReceiverLiveData owner;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (ReceiverLiveData.getObservers(owner).remove(source)) {
                source.getLifecycle().removeObserver(this);
            }

            if (ReceiverLiveData.getObservers(owner).isEmpty() && ReceiverLiveData.isRegistered(owner)) {
                ReceiverLiveData.getReceiver(owner);
                throw null;
            }
        }

    }
}
