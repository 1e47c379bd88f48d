/*
 * Binder contract through which the side handling enqueue reports back: onEnqueued with the id and
 * request, or onEnqueueFailed, which adds an error code and a message. Stub decodes codes 1 and 2
 * on the receiving side, and Proxy encodes them on the sending side. Both methods write the id
 * first, then a presence marker and the optional request. The failure arguments follow in a fixed
 * order that the Stub must read identically.
 */
package com.transsion.game.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEnqueueCallback extends IInterface {
   void onEnqueued(String id, DownloadRequest request) throws RemoteException;

   void onEnqueueFailed(String id, DownloadRequest request, int errorCode, String message) throws RemoteException;

   abstract static class Stub extends Binder implements IEnqueueCallback {
      public Stub() {
         this.attachInterface(this, "com.transsion.game.download.IEnqueueCallback");
      }

      public static IEnqueueCallback getDefault() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Returns null for a null binder, the local object when the binder lives in this process,
       * and otherwise a new Proxy around it.
       */
      public static IEnqueueCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.transsion.game.download.IEnqueueCallback");
            return local != null && local instanceof IEnqueueCallback ? (IEnqueueCallback)local : new Stub.Proxy(binder);
         }
      }

      /**
       * Nested checks route code 1 to onEnqueued and code 2 to onEnqueueFailed. The descriptor
       * query is answered directly, and other codes go to Binder's default handling.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Left null when the sender marks the request as absent with a 0.
         DownloadRequest request = null;
         if (code != 1) {
            if (code != 2) {
               if (code != IBinder.INTERFACE_TRANSACTION) {
                  return super.onTransact(code, data, reply, flags);
               }

               reply.writeString("com.transsion.game.download.IEnqueueCallback");
               return true;
            }

            data.enforceInterface("com.transsion.game.download.IEnqueueCallback");
            String failedId = data.readString();
            if (data.readInt() != 0) {
               request = DownloadRequest.CREATOR.createFromParcel(data);
            }

            // Arguments are evaluated left to right, so errorCode is read before message, matching
            // the order Proxy.onEnqueueFailed writes them.
            this.onEnqueueFailed(failedId, request, data.readInt(), data.readString());
            reply.writeNoException();
            return true;
         }

         data.enforceInterface("com.transsion.game.download.IEnqueueCallback");
         String id = data.readString();
         if (data.readInt() != 0) {
            request = DownloadRequest.CREATOR.createFromParcel(data);
         }

         this.onEnqueued(id, request);
         reply.writeNoException();
         return true;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      private static class Proxy implements IEnqueueCallback {
         /**
          * Fallback used only when transact returns false; it is null until assigned.
          */
         public static IEnqueueCallback sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Sends the id and optional request under code 1 and blocks until the receiver replies,
          * since flags is 0.
          */
         @Override
         public void onEnqueued(String id, DownloadRequest request) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IEnqueueCallback");
               data.writeString(id);
               if (request != null) {
                  data.writeInt(1);
                  request.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (this.remote.transact(1, data, reply, 0) || IEnqueueCallback.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IEnqueueCallback.Stub.getDefault().onEnqueued(id, request);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends code 2 with id, optional request, errorCode and message; an exception thrown by
          * the receiver comes back through readException.
          */
         @Override
         public void onEnqueueFailed(String id, DownloadRequest request, int errorCode, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IEnqueueCallback");
               data.writeString(id);
               if (request != null) {
                  data.writeInt(1);
                  request.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               data.writeInt(errorCode);
               data.writeString(message);
               if (this.remote.transact(2, data, reply, 0) || IEnqueueCallback.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IEnqueueCallback.Stub.getDefault().onEnqueueFailed(id, request, errorCode, message);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
