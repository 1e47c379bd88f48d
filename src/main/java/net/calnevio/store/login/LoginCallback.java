/*
 * Binder glue for one call from the login service back to a listener: the service side holds a
 * Proxy that packs the LoginInfo into a Parcel and sends it, and the listener's Stub unpacks it
 * and calls onLoginChanged. Both sides must write and read in the same order: the interface token,
 * a presence int, then the LoginInfo.
 */
package net.calnevio.store.login;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.calnevio.store.login.bean.LoginInfo;

/**
 * Binder callback of UserInfoService: told of each completed login. Code 1 onLoginChanged.
 */
public interface LoginCallback extends IInterface {
    String DESCRIPTOR = "net.calnevio.store.login.LoginCallback";

    void onLoginChanged(LoginInfo loginInfo) throws RemoteException;

    abstract class Stub extends Binder implements LoginCallback {
        /**
         * Proxy and Stub both use this constant, so a new method needs the next code on both
         * sides.
         */
        static final int TRANSACTION_onLoginChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the Stub's own process queryLocalInterface returns the Stub itself, so calls stay
         * plain Java calls with no Parcel; across processes the binder is wrapped in a Proxy. A
         * null binder gives null.
         */
        public static LoginCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LoginCallback) {
                return (LoginCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onLoginChanged) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int is the Proxy's null marker: nonzero means a LoginInfo follows
                // and is built through its CREATOR, and zero passes null to onLoginChanged.
                LoginInfo info = data.readInt() != 0 ? LoginInfo.CREATOR.createFromParcel(data) : null;
                onLoginChanged(info);
                reply.writeNoException();
                return true;
            }
            // Codes other than onLoginChanged fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LoginCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLoginChanged(LoginInfo loginInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (loginInfo != null) {
                        data.writeInt(1);
                        loginInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call, so the service's thread waits until
                    // onLoginChanged has returned in the listener's process; readException then
                    // rethrows any exception the Stub reported.
                    remote.transact(TRANSACTION_onLoginChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so a RemoteException still returns
                    // them to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
