/*
 * Binder contract with a single operation, syncDownloads, sent as transaction code 1. Stub
 * receives it on the service side, and Proxy sends it from the client. Proxy falls back to a
 * shared default implementation when transact reports the code as unhandled.
 */
package com.transsion.game.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadSyncer extends IInterface {
   void syncDownloads() throws RemoteException;

   abstract static class Stub extends Binder implements IDownloadSyncer {
      public Stub() {
         this.attachInterface(this, "com.transsion.game.download.IDownloadSyncer");
      }

      public static IDownloadSyncer getDefault() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Returns null for a null binder, the same-process object when the binder is local, and
       * otherwise a Proxy wrapping it.
       */
      public static IDownloadSyncer asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.transsion.game.download.IDownloadSyncer");
            return local != null && local instanceof IDownloadSyncer ? (IDownloadSyncer)local : new Stub.Proxy(binder);
         }
      }

      /**
       * Code 1 checks the token and calls syncDownloads. The descriptor query is answered without
       * a token check, and any other code goes to Binder's default handling.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != 1) {
            if (code != IBinder.INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString("com.transsion.game.download.IDownloadSyncer");
               return true;
            }
         } else {
            data.enforceInterface("com.transsion.game.download.IDownloadSyncer");
            this.syncDownloads();
            reply.writeNoException();
            return true;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      private static class Proxy implements IDownloadSyncer {
         /**
          * Fallback used only when transact returns false; it is null until assigned.
          */
         public static IDownloadSyncer sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Sends only the token and waits for the reply. readException rethrows an exception
          * written by the service, and the parcels are recycled on every path.
          */
         @Override
         public void syncDownloads() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IDownloadSyncer");
               if (this.remote.transact(1, data, reply, 0) || IDownloadSyncer.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IDownloadSyncer.Stub.getDefault().syncDownloads();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
