/*
 * Binder contract for controlling a game process: start, stop, pause, launching an H5 game,
 * fetching component params for a command, and registering or unregistering GameEvent listeners. A
 * caller gets a GameProcess2 from asInterface, which returns the local Stub within the same
 * process or a Proxy around a remote binder. Each Proxy method writes the interface token and its
 * arguments as a numbered transaction. Stub.onTransact checks the token, reads the same fields in
 * the same order and calls the implementation. The numbers link both sides: 1 params, 2 start, 3
 * stop, 4 pause, 5 unregister, 6 register, 7 launch.
 */
package app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import net.calnevio.store.runtime.bean2.Command;
import net.calnevio.store.runtime.bean2.GameComponentParams;
import net.calnevio.store.runtime.bean2.H5GameArgument;

public interface GameProcess2 extends IInterface {
    /**
     * The listener travels as a binder, so a receiver in another process gets a GameEvent Proxy
     * that calls back across processes.
     */
    void registerListener(GameEvent listener) throws RemoteException;

    void stop() throws RemoteException;

    void launchH5Game(H5GameArgument argument) throws RemoteException;

    void unregisterListener(GameEvent listener) throws RemoteException;

    void pause() throws RemoteException;

    /**
     * Both the command and the result may be null; each is sent as a presence int, followed by the
     * parcelable only when it is present.
     */
    GameComponentParams getComponentParams(Command command) throws RemoteException;

    void start() throws RemoteException;

    abstract class Stub extends Binder implements GameProcess2 {
        /**
         * Attaching under the descriptor lets queryLocalInterface find this object, so asInterface
         * on a same-process binder returns it directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "net.calnevio.store.runtime.IGameProcess");
        }

        public static GameProcess2 getDefault() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * A null binder yields null; a binder whose local interface is not a GameProcess2 is
         * wrapped in a Proxy.
         */
        public static GameProcess2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.calnevio.store.runtime.IGameProcess");
                return (iin != null && iin instanceof GameProcess2) ? (GameProcess2) iin : new Proxy(obj);
            }
        }

        /**
         * Every case checks the token first, so a caller that wrote a different descriptor gets an
         * exception before any argument is read.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    // The presence int is 0 for null; any other value means a Command follows in
                    // the parcel.
                    Command command = null;
                    if (data.readInt() != 0) {
                        command = Command.CREATOR.createFromParcel(data);
                    }

                    GameComponentParams params = this.getComponentParams(command);
                    // The no-exception marker goes before the result, because the proxy calls
                    // readException before it reads the presence int and params.
                    reply.writeNoException();
                    if (params != null) {
                        reply.writeInt(1);
                        // Written with the return-value flag because the object goes back as a
                        // call result.
                        params.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2:
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    this.start();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    this.stop();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    this.pause();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    // The raw binder is wrapped so the implementation sees a GameEvent; a null
                    // binder arrives as a null listener.
                    this.unregisterListener(GameEvent.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    this.registerListener(GameEvent.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("net.calnevio.store.runtime.IGameProcess");
                    H5GameArgument argument = null;
                    if (data.readInt() != 0) {
                        argument = H5GameArgument.CREATOR.createFromParcel(data);
                    }
                    this.launchH5Game(argument);
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries with the interface name and calls no method.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("net.calnevio.store.runtime.IGameProcess");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements GameProcess2 {
            /**
             * Static and shared by every proxy; when set, it receives the call whenever transact
             * returns false.
             */
            public static GameProcess2 defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void registerListener(GameEvent observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    // A null listener is sent as a null binder, which the receiver turns back into
                    // null through asInterface.
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    boolean _status = this.remote.transact(6, _data, _reply, 0);
                    // On the else path, readException rethrows any exception the remote side wrote
                    // into the reply.
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        GameProcess2.Stub.getDefault().registerListener(observer);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void unregisterListener(GameEvent observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        GameProcess2.Stub.getDefault().unregisterListener(observer);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public GameComponentParams getComponentParams(Command command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    if (command != null) {
                        _data.writeInt(1);
                        command.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Code 1 must match case 1 in onTransact; the reply is read only after
                    // transact returns.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        return GameProcess2.Stub.getDefault().getComponentParams(command);
                    } else {
                        _reply.readException();
                        GameComponentParams _result;
                        // Mirrors the stub: a presence int of 0 means the remote implementation
                        // returned null.
                        if (_reply.readInt() != 0) {
                            _result = GameComponentParams.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }
                } finally {
                    // Recycling runs on every path, including the early return through the default
                    // implementation and any exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Calls without arguments send only the token; stop, pause and start differ only in
             * their codes 3, 4 and 2.
             */
            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        GameProcess2.Stub.getDefault().stop();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        GameProcess2.Stub.getDefault().pause();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void launchH5Game(H5GameArgument argument) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    // Uses the same presence-int encoding that case 7 reads.
                    if (argument != null) {
                        _data.writeInt(1);
                        argument.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Transaction 7 carries the optional H5GameArgument written above.
                    boolean _status = this.remote.transact(7, _data, _reply, 0);
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        GameProcess2.Stub.getDefault().launchH5Game(argument);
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

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("net.calnevio.store.runtime.IGameProcess");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && GameProcess2.Stub.getDefault() != null) {
                        GameProcess2.Stub.getDefault().start();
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
