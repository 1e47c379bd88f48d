/*
 * Adapts one NotifyMsgArgument into a pool callback: once the pool has a bound NotifyMsgInterface,
 * onSuccess forwards the argument through notifyMessage.
 */
package net.calnevio.store.runtime.service;

import android.os.RemoteException;

import app.download.NotifyMsgInterface;

import com.transsion.game.ipc.Callback;

import net.calnevio.store.runtime.bean2.NotifyMsgArgument;

public class NotifyMsgCallback implements Callback<NotifyMsgInterface> {

    private final NotifyMsgArgument argument;

    public NotifyMsgCallback(NotifyMsgArgument argument) {
        this.argument = argument;
    }

    @Override
    public void onSuccess(NotifyMsgInterface service) throws RemoteException {
        // A RemoteException from the remote call propagates to the pool that invoked this
        // callback.
        service.notifyMessage(argument);
    }

    @Override
    public void onFailure(Throwable remoteException) {

    }

}
