/*
 * Binder glue for the login service's five calls. The client holds a Proxy that packs each call
 * into a Parcel, and the service's Stub unpacks it in onTransact and runs the method. Every call
 * starts with the interface token. Register and unregister then carry a callback binder; the
 * others carry at most one int. The three boolean calls get their result back as an int that
 * follows the no-exception header.
 */
package net.calnevio.store.login;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of UserInfoService for other apps. Codes: 1 register, 2 unregister,
 * 3 setAutoLogin, 4 isLoggedIn, 5 logout.
 */
public interface LoginService extends IInterface {
    String DESCRIPTOR = "net.calnevio.store.login.LoginService";

    void register(LoginCallback callback) throws RemoteException;

    void unregister(LoginCallback callback) throws RemoteException;

    boolean setAutoLogin(boolean auto) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean logout(boolean clean) throws RemoteException;

    abstract class Stub extends Binder implements LoginService {
        /**
         * Codes run 1 to 5 in declaration order; changing one breaks any client built with the old
         * numbering.
         */
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setAutoLogin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isLoggedIn = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LoginService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LoginService) {
                return (LoginService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_register:
                    data.enforceInterface(DESCRIPTOR);
                    // asInterface turns the received binder into a LoginCallback: the caller's own
                    // Stub when it is in this process, a Proxy when it is not, and null when the
                    // caller sent no callback.
                    register(LoginCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregister:
                    data.enforceInterface(DESCRIPTOR);
                    unregister(LoginCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAutoLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, so any nonzero value is read as true.
                    boolean result = setAutoLogin(data.readInt() != 0);
                    reply.writeNoException();
                    // The result must follow writeNoException, because the Proxy calls
                    // readException before readInt.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = logout(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements LoginService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token and then either the callback binder (register, unregister) or arg;
             * a null arg adds nothing, as isLoggedIn sends no argument. Only data is recycled
             * here: the reply is returned, and the caller must recycle it after reading.
             */
            private Parcel call(int code, LoginCallback callback, Integer arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_register || code == TRANSACTION_unregister) {
                        // A null callback goes out as a null binder, which the Stub's asInterface
                        // turns back into null.
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    } else if (arg != null) {
                        data.writeInt(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads the single int result, so setAutoLogin, isLoggedIn and logout share one path,
             * and recycles the reply even if the read throws.
             */
            private boolean callBoolean(int code, Integer arg) throws RemoteException {
                Parcel reply = call(code, null, arg);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void register(LoginCallback callback) throws RemoteException {
                // Register has no result, so the reply is recycled as soon as readException has
                // passed.
                call(TRANSACTION_register, callback, null).recycle();
            }

            @Override
            public void unregister(LoginCallback callback) throws RemoteException {
                call(TRANSACTION_unregister, callback, null).recycle();
            }

            @Override
            public boolean setAutoLogin(boolean auto) throws RemoteException {
                return callBoolean(TRANSACTION_setAutoLogin, auto ? 1 : 0);
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                // Passing a null arg sends only the token, which matches the Stub reading nothing
                // before isLoggedIn.
                return callBoolean(TRANSACTION_isLoggedIn, null);
            }

            @Override
            public boolean logout(boolean clean) throws RemoteException {
                return callBoolean(TRANSACTION_logout, clean ? 1 : 0);
            }
        }
    }
}
