/*
 * Abstract MutableLiveData subclass declaring static package-level accessors for an observer list,
 * a registration flag and a BroadcastReceiver, which ReceiverLiveDataObserver calls.
 */
package net.calnevio.store.modecomponent.repo;

import android.content.BroadcastReceiver;

import java.util.ArrayList;

public abstract class ReceiverLiveData<T> extends androidx.lifecycle.MutableLiveData<T> {

    static ArrayList getObservers(ReceiverLiveData data) {
        throw null;
    }

    static boolean isRegistered(ReceiverLiveData data) {
        throw null;
    }

    static BroadcastReceiver getReceiver(ReceiverLiveData data) {
        throw null;
    }
}
