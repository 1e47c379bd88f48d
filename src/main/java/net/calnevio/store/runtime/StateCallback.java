package net.calnevio.store.runtime;

import android.os.RemoteException;

import net.calnevio.store.runtime.bean2.RunTimeGameState;

/**
 * A client's listener on the core service (CheckCoreService, key "CoreManager"): each game state
 * the service dispatches.
 */
public interface StateCallback {
    void onStateChanged(RunTimeGameState state) throws RemoteException;
}
