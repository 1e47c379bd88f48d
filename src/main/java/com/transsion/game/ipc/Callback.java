package com.transsion.game.ipc;

import android.os.RemoteException;

/**
 * a remote method.
 *
 * @see IpcConnectPool
 */
public interface Callback<Binder> {
    /**
     * execute remote call methods when remote binder connected successfully.
     *
     * @param binder {@link Binder}
     * @throws RemoteException binder invoke exception.
     */
    void onSuccess(Binder binder) throws RemoteException;

    /**
     * when remote binder connect failure, then appear callback.
     *
     * @param throwable exception
     */
    void onFailure(Throwable throwable);
}
