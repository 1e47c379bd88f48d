/*
 * Defines the binder contract for controlling downloads across processes. It covers enqueueing,
 * starting, pausing, cancelling, replacing and updating requests, resuming all, toggling cellular
 * use, and subscribing state callbacks by key. Stub is the service side: onTransact checks the
 * interface token, unpacks arguments in a fixed order and calls the matching abstract method.
 * Proxy is the client side: each method packs the same arguments in the same order, sends them
 * under the same transaction code and rethrows any exception the service wrote to the reply. Both
 * sides must agree on every code and argument order, or every later field is misread.
 */
package com.transsion.game.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadManager extends IInterface {
   void subscribe(byte[] key, IStateCallback callback, boolean flag) throws RemoteException;

   void updateItem(String id, String item, int value) throws RemoteException;

   void enqueue(DownloadRequest request, IEnqueueCallback callback) throws RemoteException;

   void pause(String id) throws RemoteException;

   void replaceRequest(String id, DownloadRequest request, int value) throws RemoteException;

   void cancel(String id) throws RemoteException;

   void unsubscribe(byte[] key, IStateCallback callback) throws RemoteException;

   void start2(DownloadRequest request) throws RemoteException;

   void resumeAll() throws RemoteException;

   void setCellularAllowed(boolean allowed, String[] ids) throws RemoteException;

   /**
    * Service-side base class: a subclass implements the ten operations, and this class turns
    * incoming transactions into calls on them.
    */
   abstract static class Stub extends Binder implements IDownloadManager {
      public Stub() {
         // Registering under the descriptor lets asInterface in the same process get this object
         // back directly instead of a Proxy.
         this.attachInterface(this, "com.transsion.game.download.IDownloadManager");
      }

      /**
       * Returns the fallback a Proxy uses when transact reports a code as unhandled; it is null
       * until Proxy.sDefaultImpl is assigned.
       */
      public static IDownloadManager getDefault() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * A null binder stays null. A binder living in this process yields its own object, so calls
       * skip parceling. Any other binder is wrapped in a new Proxy.
       */
      public static IDownloadManager asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.transsion.game.download.IDownloadManager");
            return local != null && local instanceof IDownloadManager ? (IDownloadManager)local : new Stub.Proxy(binder);
         }
      }

      /**
       * Maps codes to methods: 1 resumeAll, 2 enqueue, 3 start2, 4 cancel, 5 pause, 6
       * replaceRequest, 7 updateItem, 8 setCellularAllowed, 9 subscribe, 10 unsubscribe. Each case
       * checks the token, reads arguments in the order the Proxy wrote them, invokes the method
       * and writes a no-exception header so the caller's readException returns normally. Unknown
       * codes go to Binder's default handling.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // These locals are shared across cases: request stays null when the sender wrote a 0
         // presence marker, and flag stays false unless a nonzero int is read.
         boolean flag = false;
         DownloadRequest request = null;
         byte[] key;
         IStateCallback stateCallback;
         switch(code) {
         case 1:
            // Throws SecurityException if the parcel does not start with this interface's token.
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            this.resumeAll();
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            // A DownloadRequest travels as an int presence marker followed by its fields. A marker
            // of 0 means the caller passed null, so request is left null.
            if (data.readInt() != 0) {
               request = DownloadRequest.CREATOR.createFromParcel(data);
            }

            // The callback arrives as a raw binder and is wrapped so the service can call back
            // into the client; a null binder yields a null callback.
            IEnqueueCallback enqueueCallback = IEnqueueCallback.Stub.asInterface(data.readStrongBinder());
            this.enqueue(request, enqueueCallback);
            reply.writeNoException();
            return true;
         case 3:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            if (data.readInt() != 0) {
               request = DownloadRequest.CREATOR.createFromParcel(data);
            }

            this.start2(request);
            reply.writeNoException();
            return true;
         case 4:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            this.cancel(data.readString());
            reply.writeNoException();
            return true;
         case 5:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            this.pause(data.readString());
            reply.writeNoException();
            return true;
         case 6:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            // Reads id, then the marker plus request, then value, exactly mirroring
            // Proxy.replaceRequest; reading value before the request would misalign the fields.
            String id = data.readString();
            if (data.readInt() != 0) {
               request = DownloadRequest.CREATOR.createFromParcel(data);
            }

            int value = data.readInt();
            this.replaceRequest(id, request, value);
            reply.writeNoException();
            return true;
         case 7:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            // Java evaluates arguments left to right, so id, item and value are read in the order
            // Proxy.updateItem wrote them.
            this.updateItem(data.readString(), data.readString(), data.readInt());
            reply.writeNoException();
            return true;
         case 8:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            // Booleans travel as ints; any nonzero value counts as true, matching the 1 or 0 the
            // Proxy writes.
            if (data.readInt() != 0) {
               flag = true;
            }

            String[] ids = data.createStringArray();
            this.setCellularAllowed(flag, ids);
            reply.writeNoException();
            return true;
         case 9:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            // The subscription key is an opaque byte array; subscribe and unsubscribe both carry
            // it first, then the callback binder.
            key = data.createByteArray();
            stateCallback = IStateCallback.Stub.asInterface(data.readStrongBinder());
            if (data.readInt() != 0) {
               flag = true;
            }

            this.subscribe(key, stateCallback, flag);
            reply.writeNoException();
            return true;
         case 10:
            data.enforceInterface("com.transsion.game.download.IDownloadManager");
            key = data.createByteArray();
            stateCallback = IStateCallback.Stub.asInterface(data.readStrongBinder());
            this.unsubscribe(key, stateCallback);
            reply.writeNoException();
            return true;
         // Answers the standard descriptor query with the interface name; no token check is done
         // for it.
         case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.transsion.game.download.IDownloadManager");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * The stub is itself the binder handed to other processes.
       */
      @Override
      public IBinder asBinder() {
         return this;
      }

      // Forwards calls to the remote binder; falls back to the default implementation if the transaction is not handled.
      private static class Proxy implements IDownloadManager {
         /**
          * Fallback shared by every Proxy and reached through Stub.getDefault(); it is used only
          * when transact returns false.
          */
         public static IDownloadManager sDefaultImpl;
         /**
          * Binder of the service process; every call is sent through it.
          */
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         /**
          * Packs token, key, callback binder and the flag as 1 or 0, then sends code 9 and waits
          * for the reply, since flags is 0. If transact returns true, or returns false with no
          * fallback set, readException rethrows any exception the service recorded. Otherwise the
          * call is repeated on the fallback.
          */
         @Override
         public void subscribe(byte[] key, IStateCallback callback, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeByteArray(key);
               IBinder binder = null;
               // A null callback is sent as a null binder, which the service side turns back into
               // a null callback.
               if (callback != null) {
                  binder = callback.asBinder();
               }

               data.writeStrongBinder(binder);
               data.writeInt(flag ? 1 : 0);
               if (this.remote.transact(9, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().subscribe(key, callback, flag);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends id, item and value under code 7, in the order onTransact reads them.
          */
         @Override
         public void updateItem(String id, String item, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeString(id);
               data.writeString(item);
               data.writeInt(value);
               if (this.remote.transact(7, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().updateItem(id, item, value);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends code 2 with a presence marker ahead of the request, so a null request survives
          * the trip. The callback binder follows, through which the service can answer via
          * IEnqueueCallback.
          */
         @Override
         public void enqueue(DownloadRequest request, IEnqueueCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               if (request != null) {
                  data.writeInt(1);
                  // With flags 0, the request's fields are written inline; DownloadRequest.CREATOR
                  // on the other side must read them back in the same order.
                  request.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               IBinder binder = null;
               if (callback != null) {
                  binder = callback.asBinder();
               }

               data.writeStrongBinder(binder);
               if (this.remote.transact(2, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().enqueue(request, callback);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends only the id, under code 4.
          */
         @Override
         public void cancel(String id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeString(id);
               if (this.remote.transact(4, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().cancel(id);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Returns the remote binder rather than this Proxy, so passing the Proxy onward hands
          * over the service's binder.
          */
         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Mirrors subscribe under code 10, without the flag. The service rebuilds the callback
          * from its binder, so for a remote client it gets a new Proxy object on each call.
          */
         @Override
         public void unsubscribe(byte[] key, IStateCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeByteArray(key);
               IBinder binder = null;
               if (callback != null) {
                  binder = callback.asBinder();
               }

               data.writeStrongBinder(binder);
               if (this.remote.transact(10, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().unsubscribe(key, callback);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends code 1 with only the token and no arguments.
          */
         @Override
         public void resumeAll() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               if (this.remote.transact(1, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().resumeAll();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends the boolean as 1 or 0, then the id array, under code 8. writeStringArray also
          * encodes a null array, which createStringArray reads back as null.
          */
         @Override
         public void setCellularAllowed(boolean allowed, String[] ids) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeInt(allowed ? 1 : 0);
               data.writeStringArray(ids);
               if (this.remote.transact(8, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().setCellularAllowed(allowed, ids);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends the id under code 5.
          */
         @Override
         public void pause(String id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeString(id);
               if (this.remote.transact(5, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().pause(id);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends id, the presence marker and request, then value under code 6; value must come
          * last because onTransact reads it after the optional request.
          */
         @Override
         public void replaceRequest(String id, DownloadRequest request, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               data.writeString(id);
               if (request != null) {
                  data.writeInt(1);
                  request.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(value);
               if (this.remote.transact(6, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().replaceRequest(id, request, value);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends only the optional request under code 3; unlike enqueue, no callback goes with it.
          */
         @Override
         public void start2(DownloadRequest request) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadManager");
               if (request != null) {
                  data.writeInt(1);
                  request.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (this.remote.transact(3, data, reply, 0) || IDownloadManager.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadManager.Stub.getDefault().start2(request);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
