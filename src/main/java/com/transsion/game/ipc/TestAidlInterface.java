/*
 * Binder interface with one synchronous call carrying a long: the abstract Stub is the service
 * side that unpacks transactions, and its Proxy is the client side that packs the argument and
 * waits for the reply. Both sides must agree on the descriptor and transaction code.
 */
package com.transsion.game.ipc;

public interface TestAidlInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements TestAidlInterface {
        private static final java.lang.String DESCRIPTOR = "com.transsion.game.ipc.TestAidl";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.transsion.game.ipc.TestAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.transsion.game.ipc.TestAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.transsion.game.ipc.TestAidlInterface))) {
                return ((com.transsion.game.ipc.TestAidlInterface) iin);
            }
            return new com.transsion.game.ipc.TestAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_doTransact: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.doTransact(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.transsion.game.ipc.TestAidlInterface {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void doTransact(long delayDoTransact) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(delayDoTransact);
                    boolean _status = remote.transact(Stub.TRANSACTION_doTransact, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().doTransact(delayDoTransact);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by all proxies; when set, it takes over calls whose transact returns false.
             */
            public static com.transsion.game.ipc.TestAidlInterface defaultImpl;
        }

        /**
         * First user transaction code; Stub and Proxy must use the same value.
         */
        static final int TRANSACTION_doTransact = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static com.transsion.game.ipc.TestAidlInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    void doTransact(long delayDoTransact) throws android.os.RemoteException;
}
