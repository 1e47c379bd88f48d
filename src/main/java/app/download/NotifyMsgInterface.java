/*
 * Binder contract with a single call, notifyMessage, that passes one optional NotifyMsgArgument
 * across processes. The Proxy writes the interface token and a presence int as transaction 1,
 * followed by the argument's parcel when the argument is not null. Stub.onTransact checks the
 * token, rebuilds the argument or leaves it null, calls notifyMessage and writes the no-exception
 * marker. asInterface picks the local Stub within the same process and a Proxy otherwise.
 */
package app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.calnevio.store.runtime.bean2.NotifyMsgArgument;

public interface NotifyMsgInterface extends IInterface {
    void notifyMessage(NotifyMsgArgument argument) throws RemoteException;

    abstract class Stub extends Binder implements NotifyMsgInterface {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this Stub, so
            // same-process callers skip marshalling.
            this.attachInterface(this, "net.calnevio.store.runtime.INotifyMsgInterface");
        }

        public static NotifyMsgInterface getDefault() {
            return Stub.Proxy.defaultImpl;
        }

        public static NotifyMsgInterface asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.calnevio.store.runtime.INotifyMsgInterface");
                return (iin != null && iin instanceof NotifyMsgInterface)?(NotifyMsgInterface)iin:new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("net.calnevio.store.runtime.INotifyMsgInterface");
                    NotifyMsgArgument argument = null;
                    // 0 means the sender passed null; any other value means the argument's fields
                    // follow.
                    if(data.readInt() != 0) {
                        argument = NotifyMsgArgument.CREATOR.createFromParcel(data);
                    }

                    this.notifyMessage(argument);
                    reply.writeNoException();
                    return true;
                // Descriptor queries get the interface name back without any method call.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("net.calnevio.store.runtime.INotifyMsgInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements NotifyMsgInterface {
            /**
             * Static fallback shared by all proxies, used only when transact returns false.
             */
            public static NotifyMsgInterface defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyMessage(NotifyMsgArgument argument) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.INotifyMsgInterface");
                    if(argument != null) {
                        _data.writeInt(1);
                        argument.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Code 1 must stay in step with case 1 in onTransact; flags 0 make the call
                    // block until the reply arrives.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if(!_status && NotifyMsgInterface.Stub.getDefault() != null) {
                        NotifyMsgInterface.Stub.getDefault().notifyMessage(argument);
                    } else {
                        // Rethrows an exception the receiver wrote into the reply; otherwise it
                        // consumes the no-exception marker.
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
