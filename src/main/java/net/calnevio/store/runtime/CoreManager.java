package net.calnevio.store.runtime;

import android.os.Binder;
import android.os.RemoteException;

import net.calnevio.store.runtime.bean2.RunTimeGameState;

/**
 * The quick-game core service's interface, as CheckCoreService serves it to clients that bind with
 * the extra "CheckCore.Key" = "CoreManager". The states are plain objects, so a client in the
 * service's own process talks to the binder object directly.
 */
public final class CoreManager {

    private CoreManager() {
    }

    public abstract static class CoreServiceStub extends Binder {

        /** A game's package changed: its record is read again. */
        public abstract void updateGame(String packageName) throws RemoteException;

        /** The current game state; waits for the first one. */
        public abstract RunTimeGameState getGameState() throws RemoteException;

        /** Brings the runtime's game packages in line with the recorded games. */
        public abstract void syncRuntimeInfos() throws RemoteException;

        public abstract void registerCallback(int mode, StateCallback callback) throws RemoteException;

        public abstract void unregisterCallback(StateCallback callback) throws RemoteException;

        /** Drops a game's runtime package so that its next run fetches it afresh. */
        public abstract void refreshGame(String packageName) throws RemoteException;
    }
}
