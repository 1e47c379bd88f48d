/*
 * Binder plumbing for a one-method callback interface. A caller invokes reportEvent on a Proxy,
 * which writes the interface token and two ints as transaction 1. The receiving Stub checks the
 * token, reads the ints in the same order and calls its own reportEvent. The caller blocks until
 * the reply, and readException rethrows any exception the reply carries.
 */
package app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GameEvent extends IInterface {
    void reportEvent(int type, int gameId) throws RemoteException;

    abstract class Stub extends Binder implements GameEvent {
        public static GameEvent getDefault() {
            return Stub.Proxy.defaultImpl;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only transaction 1 is handled here; any other code goes to Binder's default
            // handling.
            if(code == 1) {
                data.enforceInterface("net.calnevio.store.runtime.IGameEvent");
                int type = data.readInt();
                int gameId = data.readInt();
                this.reportEvent(type, gameId);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns the local object itself when the binder's local interface is a GameEvent;
         * otherwise it wraps the binder in a Proxy.
         */
        public static GameEvent asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.calnevio.store.runtime.IGameEvent");
                return (iin != null && iin instanceof GameEvent)?(GameEvent)iin:new Proxy(obj);
            }
        }

        private static class Proxy implements GameEvent {
            /**
             * Optional fallback that the proxy uses only when transact returns false.
             */
            public static GameEvent defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void reportEvent(int type, int game_id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameEvent");
                    _data.writeInt(type);
                    _data.writeInt(game_id);
                    // Flags 0 makes this a two-way call that blocks until the receiver replies;
                    // type must be written before game_id to match the read order.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if(!_status && GameEvent.Stub.getDefault() != null) {
                        GameEvent.Stub.getDefault().reportEvent(type, game_id);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
