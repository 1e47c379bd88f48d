/*
 * Defines a one-method Binder callback that passes an int login state across processes, with Stub
 * as the receiving side and Proxy as the sending side. onStateChanged on a Proxy writes the
 * descriptor and the state under code 1. Stub.onTransact reads them back in the same order and
 * calls the implementation.
 */
package app.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginStateCallback extends IInterface {
    void onStateChanged(int state) throws RemoteException;

    public static abstract class Stub extends Binder implements LoginStateCallback {
        private static class Proxy implements LoginStateCallback {
            /**
             * Fallback shared by all proxies, used only when transact reports code 1 as unhandled.
             */
            public static LoginStateCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.LoginStateCallback");
                    data.writeInt(state);
                    // If the remote side returns false and a default exists, the state is
                    // delivered to the default. Otherwise readException rethrows what the receiver
                    // wrote.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().onStateChanged(state);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Recycled in finally so the pooled Parcels go back even on failure.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "net.calnevio.store.login.LoginStateCallback");
        }

        /**
         * Null gives null, a Stub in the same process is returned directly, and any other binder
         * gets a Proxy.
         */
        public static LoginStateCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("net.calnevio.store.login.LoginStateCallback");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof LoginStateCallback)) ? new Proxy(iBinder) : (LoginStateCallback) queryLocalInterface;
        }

        public static LoginStateCallback getDefault() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("net.calnevio.store.login.LoginStateCallback");
                // Reads the int in the order the Proxy wrote it, after the descriptor check.
                onStateChanged(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Unknown codes other than INTERFACE_TRANSACTION fall to Binder's default
                // handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("net.calnevio.store.login.LoginStateCallback");
                return true;
            }
        }
    }
}
