/*
 * Binder contract for pushing a download state to a subscriber, keyed by a byte array. Stub turns
 * transaction code 1 into onStateChanged, reading the key bytes and then an optional DownloadState
 * behind a presence marker. Proxy writes them in that same order. A null state is carried as
 * marker 0 and delivered as null.
 */
package com.transsion.game.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStateCallback extends IInterface {
   void onStateChanged(byte[] key, DownloadState state) throws RemoteException;

   abstract static class Stub extends Binder implements IStateCallback {
      public Stub() {
         this.attachInterface(this, "com.transsion.game.download.IStateCallback");
      }

      public static IStateCallback getDefault() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Returns null for a null binder, the local object for a binder in this process, and
       * otherwise a Proxy around it.
       */
      public static IStateCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.transsion.game.download.IStateCallback");
            return local != null && local instanceof IStateCallback ? (IStateCallback)local : new Stub.Proxy(binder);
         }
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only code 1 and the descriptor query are handled here; other codes go to Binder's
         // default handling.
         if (code != 1) {
            if (code != IBinder.INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString("com.transsion.game.download.IStateCallback");
               return true;
            }
         } else {
            data.enforceInterface("com.transsion.game.download.IStateCallback");
            // createByteArray returns a fresh array, or null if the sender wrote a null key.
            byte[] key = data.createByteArray();
            DownloadState state;
            if (data.readInt() != 0) {
               state = DownloadState.CREATOR.createFromParcel(data);
            } else {
               state = null;
            }

            this.onStateChanged(key, state);
            reply.writeNoException();
            return true;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      private static class Proxy implements IStateCallback {
         /**
          * Fallback used only when transact returns false; it is null until assigned.
          */
         public static IStateCallback sDefaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Sends key, marker and state under code 1 and waits for the reply. If transact returns
          * false and a fallback is set, the fallback receives the same arguments.
          */
         @Override
         public void onStateChanged(byte[] key, DownloadState state) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.transsion.game.download.IStateCallback");
               data.writeByteArray(key);
               if (state != null) {
                  data.writeInt(1);
                  state.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if (this.remote.transact(1, data, reply, 0) || IStateCallback.Stub.getDefault() == null) {
                  reply.readException();
                  return;
               }

               IStateCallback.Stub.getDefault().onStateChanged(key, state);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
