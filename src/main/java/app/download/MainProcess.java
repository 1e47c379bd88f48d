/*
 * Binder contract carrying three calls: notifyStarted, shutdown and isRunning. Proxy methods send
 * only the interface token as transactions 1, 2 and 3, and Stub.onTransact dispatches the same
 * numbers to the implementation. Only isRunning returns data, an int of 1 or 0 written after the
 * no-exception marker.
 */
package app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MainProcess extends IInterface {
    void shutdown() throws RemoteException;

    boolean isRunning() throws RemoteException;

    void notifyStarted() throws RemoteException;

    abstract class Stub extends Binder implements MainProcess {
        public Stub() {
            // Attaching under the descriptor makes asInterface return this object itself for
            // callers in the same process.
            this.attachInterface(this, "net.calnevio.store.runtime.IMainProcess");
        }

        public static MainProcess getDefault() {
            return Proxy.defaultImpl;
        }

        /**
         * A null binder gives null; a binder whose local interface is not a MainProcess is wrapped
         * in a Proxy.
         */
        public static MainProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.calnevio.store.runtime.IMainProcess");
                return (iin != null && iin instanceof MainProcess) ? (MainProcess) iin : new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("net.calnevio.store.runtime.IMainProcess");
                    this.notifyStarted();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("net.calnevio.store.runtime.IMainProcess");
                    this.shutdown();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("net.calnevio.store.runtime.IMainProcess");
                    // The result is computed before writeNoException, so an exception from
                    // isRunning means no int is written.
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    // Booleans travel as ints: true is 1 and false is 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("net.calnevio.store.runtime.IMainProcess");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements MainProcess {
            /**
             * Shared static fallback that receives calls whenever transact returns false.
             */
            public static MainProcess defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void notifyStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IMainProcess");
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && MainProcess.Stub.getDefault() != null) {
                        MainProcess.Stub.getDefault().notifyStarted();
                    } else {
                        _reply.readException();
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IMainProcess");
                    boolean running = false;
                    boolean _result;
                    // If transact returns false and a default exists, the default answers.
                    // Otherwise the reply is checked for an exception and its int is read, with
                    // any nonzero value meaning true.
                    if (!this.remote.transact(3, _data, _reply, 0) && MainProcess.Stub.getDefault() != null) {
                        _result = MainProcess.Stub.getDefault().isRunning();
                        return _result;
                    } else {
                        _reply.readException();
                        running = _reply.readInt() != 0;
                        _result = running;
                        return _result;
                    }
                } finally {
                    // Both parcels are recycled after either return.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends only the token as transaction 2 and returns once the receiver has replied.
             */
            @Override
            public void shutdown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IMainProcess");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && MainProcess.Stub.getDefault() != null) {
                        MainProcess.Stub.getDefault().shutdown();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
