package app.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback carrying one int state. Code 1 means onStateChanged on both sides.
 */
public interface LoginStateCallback extends IInterface {
    void onStateChanged(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements LoginStateCallback {
        private static class Proxy implements LoginStateCallback {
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
            public void onStateChanged(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("net.calnevio.store.login.LoginStateCallback");
                    // The state is sent as a plain int, with no range check.
                    obtain.writeInt(i);
                    // Same fallback as in IUserInfo: the default implementation is used only when
                    // transact returns false and a default is set.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().onStateChanged(i);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "net.calnevio.store.login.LoginStateCallback");
        }

        /**
         * A null binder gives null, a local object is returned directly, and anything else is
         * wrapped in a Proxy.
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("net.calnevio.store.login.LoginStateCallback");
                onStateChanged(parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("net.calnevio.store.login.LoginStateCallback");
                return true;
            }
        }
    }
}
