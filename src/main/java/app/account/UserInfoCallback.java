/*
 * Binder interface that carries a UserInfo between processes. A caller holding an IBinder uses
 * asInterface to get either the local object or a proxy. The proxy writes the descriptor token, a
 * presence flag and the parcelled UserInfo into transaction 1. The stub's onTransact reads them
 * back in the same order and calls notifyUserInfo on the receiving side. Both ends must use the
 * same descriptor string and the flag-then-body layout, or the receiver misreads the parcel.
 */
package app.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.calnevio.store.login.table.UserInfo;

public interface UserInfoCallback extends IInterface {
    void notifyUserInfo(UserInfo userInfo) throws RemoteException;

    /**
     * Receiving side: subclasses implement notifyUserInfo. The constructor attaches this object
     * under the descriptor, so queryLocalInterface in asInterface finds it within the same
     * process.
     */
    abstract class UserInfoCallbackStub extends Binder implements UserInfoCallback {
        public UserInfoCallbackStub() {
            this.attachInterface(this, "net.calnevio.store.login.UserInfoCallback");
        }

        /**
         * Returns the proxy's static fallback, which the proxy uses when transact returns false;
         * it is null unless something assigns defaultImpl.
         */
        public static UserInfoCallback getDefaultImpl() {
            return UserInfoCallbackProxy.defaultImpl;
        }

        /**
         * Returns null for a null binder and the object itself when the binder is local and
         * implements this interface. Otherwise each call wraps the remote binder in a new proxy.
         */
        public static UserInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("net.calnevio.store.login.UserInfoCallback");
            if (localInterface != null && localInterface instanceof UserInfoCallback) {
                return (UserInfoCallback) localInterface;
            }
            return new UserInfoCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel source, Parcel target, int type)
                throws RemoteException {
            // Transaction 1 is notifyUserInfo. INTERFACE_TRANSACTION is answered with the
            // descriptor.
            if (code != 1) {
                switch (code) {
                    case IBinder.INTERFACE_TRANSACTION:
                        target.writeString("net.calnevio.store.login.UserInfoCallback");
                        return true;
                    default:
                        return super.onTransact(code, source, target, type);
                }
            } else {
                source.enforceInterface("net.calnevio.store.login.UserInfoCallback");
                // Reads the presence flag the proxy wrote: 0 means a null UserInfo, and any other
                // value means a parcelled UserInfo follows.
                UserInfo userInfo = source.readInt() != 0 ? UserInfo.CREATOR.createFromParcel(source) : null;
                this.notifyUserInfo(userInfo);
                // Marks the reply as successful so that the caller's readException returns
                // normally.
                target.writeNoException();
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending side, used for binders from another process; each call marshals its argument
         * into a fresh pair of parcels.
         */
        private static class UserInfoCallbackProxy implements UserInfoCallback {
            public static UserInfoCallback defaultImpl;
            private IBinder remote;

            UserInfoCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyUserInfo(UserInfo userInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.UserInfoCallback");
                    if (userInfo != null) {
                        data.writeInt(1);
                        userInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If transact succeeds, or no fallback is set, the reply is checked for a
                    // remote exception. Only a false result with a fallback set routes the call to
                    // the fallback in this process.
                    if (this.remote.transact(1, data, reply, 0)
                            || UserInfoCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    UserInfoCallbackStub.getDefaultImpl().notifyUserInfo(userInfo);
                } finally {
                    // Both parcels return to the pool on every path, including exceptions from
                    // transact or readException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
