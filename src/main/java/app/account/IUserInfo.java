/*
 * Defines a cross-process login service interface and its Binder plumbing: Stub receives calls in
 * the service process and Proxy sends them from a client. asInterface returns a local object
 * directly or a Proxy around a remote binder. Each call writes the interface descriptor and its
 * arguments into a Parcel and sends a numeric transaction code. onTransact on the other side
 * checks the descriptor, dispatches by code and writes an exception marker plus any result.
 * Callbacks travel as binders, so the service can call back into the client through their own
 * Stub/Proxy pairs.
 */
package app.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserInfo extends IInterface {
    void addLoginCallback(UserInfoCallback userInfoCallback) throws RemoteException;

    void addLoginStateCallback(LoginStateCallback loginStateCallback) throws RemoteException;

    void addUserInfoListener(TokenCallback tokenCallback) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isLoginValid() throws RemoteException;

    void removeLoginCallback(UserInfoCallback userInfoCallback) throws RemoteException;

    void removeLoginStateCallback(LoginStateCallback loginStateCallback) throws RemoteException;

    void removeUserInfoListener(TokenCallback tokenCallback) throws RemoteException;

    /**
     * Subclasses in the service process implement the eight methods, and the Binder framework
     * calls onTransact for each incoming call.
     */
    public static abstract class Stub extends Binder implements IUserInfo {
        private static class Proxy implements IUserInfo {
            /**
             * Fallback shared by every Proxy, used only when transact returns false because the
             * remote side reports the code as unhandled.
             */
            public static IUserInfo sDefaultImpl;
            /**
             * Binder of the remote Stub, which every call goes through.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void addUserInfoListener(TokenCallback tokenCallback) throws RemoteException {
                // Parcels come from a pool, so both are recycled in finally even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This descriptor must match the one enforceInterface checks in onTransact, or
                    // the call throws on the receiving side.
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    // A null callback is sent as a null binder and arrives as null, because
                    // asInterface returns null for it.
                    data.writeStrongBinder(tokenCallback != null ? tokenCallback.asBinder() : null);
                    // Code 2 must match the addUserInfoListener branch of onTransact. When
                    // transact returns false and a default is set, the call is redone on the
                    // default. Otherwise readException rethrows any exception the service wrote.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().addUserInfoListener(tokenCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addLoginCallback(UserInfoCallback userInfoCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    data.writeStrongBinder(userInfoCallback != null ? userInfoCallback.asBinder() : null);
                    // Code 4 pairs with addLoginCallback in onTransact; fallback and exception
                    // handling work as in addUserInfoListener.
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().addLoginCallback(userInfoCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeLoginStateCallback(LoginStateCallback loginStateCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    data.writeStrongBinder(loginStateCallback != null ? loginStateCallback.asBinder() : null);
                    // Code 6 pairs with removeLoginStateCallback in onTransact.
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().removeLoginStateCallback(loginStateCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLoginValid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    // Code 1; the request carries only the descriptor.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefault() != null) {
                        return Stub.getDefault().isLoginValid();
                    }
                    reply.readException();
                    // The service writes 1 or 0, and any nonzero value reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeUserInfoListener(TokenCallback tokenCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    data.writeStrongBinder(tokenCallback != null ? tokenCallback.asBinder() : null);
                    // Code 3 pairs with removeUserInfoListener.
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().removeUserInfoListener(tokenCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeLoginCallback(UserInfoCallback userInfoCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    data.writeStrongBinder(userInfoCallback != null ? userInfoCallback.asBinder() : null);
                    // Code 5 pairs with removeLoginCallback.
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().removeLoginCallback(userInfoCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addLoginStateCallback(LoginStateCallback loginStateCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    data.writeStrongBinder(loginStateCallback != null ? loginStateCallback.asBinder() : null);
                    // Code 7 pairs with addLoginStateCallback, while its remove counterpart uses
                    // 6.
                    if (!this.mRemote.transact(7, data, reply, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().addLoginStateCallback(loginStateCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
                    // Code 8; the result is decoded as in isLoginValid.
                    if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefault() != null) {
                        return Stub.getDefault().isLoggedIn();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, who then skip marshalling.
            attachInterface(this, "net.calnevio.store.login.IUserInfo");
        }

        /**
         * A null binder gives null. A binder whose local interface is an IUserInfo is returned as
         * is, and any other binder, such as one from another process, is wrapped in a new Proxy.
         */
        public static IUserInfo asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("net.calnevio.store.login.IUserInfo");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IUserInfo)) ? new Proxy(iBinder) : (IUserInfo) queryLocalInterface;
        }

        /**
         * Returns the static fallback that every Proxy consults; it stays null until something
         * assigns Proxy.sDefaultImpl.
         */
        public static IUserInfo getDefault() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each branch enforces the descriptor, calls the implementation, then writes the
            // no-exception marker before any result, so the Proxy's readException runs before
            // readInt. Returning true marks the code as handled.
            if (code == 1) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                boolean isLoginValid = isLoginValid();
                reply.writeNoException();
                // true becomes 1 and false becomes 0.
                reply.writeInt(isLoginValid ? 1 : 0);
                return true;
            } else if (code == 2) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                // The binder is wrapped back into a TokenCallback: a local object if it came from
                // this process, else a Proxy.
                addUserInfoListener(TokenCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                removeUserInfoListener(TokenCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                // UserInfoCallback exposes its asInterface through UserInfoCallbackStub.
                addLoginCallback(UserInfoCallback.UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 5) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                removeLoginCallback(UserInfoCallback.UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 6) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                removeLoginStateCallback(LoginStateCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 7) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                addLoginStateCallback(LoginStateCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 8) {
                data.enforceInterface("net.calnevio.store.login.IUserInfo");
                boolean isLoggedIn = isLoggedIn();
                reply.writeNoException();
                reply.writeInt(isLoggedIn ? 1 : 0);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("net.calnevio.store.login.IUserInfo");
                return true;
            }
        }
    }
}
