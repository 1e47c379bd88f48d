/*
 * Binder interface carrying a single one-way style callback that delivers a token string, possibly
 * across processes. Stub is the receiving side: it registers its descriptor, unpacks transaction
 * code 1 and calls onToken. asInterface hands back the local object in-process and otherwise wraps
 * the binder in Proxy, which packs the token into a Parcel and transacts with code 1. Both sides
 * must use the same descriptor string and code.
 */
package app.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TokenCallback extends IInterface {
  void onToken(String token) throws RemoteException;
  
  abstract class Stub extends Binder implements TokenCallback {
    /**
     * Registers this object under the descriptor so queryLocalInterface can find it in-process.
     */
    public Stub() {
      attachInterface(this, "net.calnevio.store.login.TokenCallback");
    }
    
    public static TokenCallback getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    public static TokenCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("net.calnevio.store.login.TokenCallback");
      // A local match is used directly with no marshalling; any other binder gets a Proxy.
      return (iInterface != null && iInterface instanceof TokenCallback) ? (TokenCallback)iInterface : new Proxy(binder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // INTERFACE_TRANSACTION is answered with the descriptor; unknown codes go to Binder.
        if (code != IBinder.INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("net.calnevio.store.login.TokenCallback");
        return true;
      } 
      // Fails if the caller wrote a different interface token than the Proxy writes.
      data.enforceInterface("net.calnevio.store.login.TokenCallback");
      onToken(data.readString());
      reply.writeNoException();
      return true;
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    private static class Proxy implements TokenCallback {
      /**
       * Fallback target used only when a transact call reports it was not handled.
       */
      public static TokenCallback sDefaultImpl;
      
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      @Override
      public void onToken(String token) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("net.calnevio.store.login.TokenCallback");
          data.writeString(token);
          // If transact reports failure and a fallback is set, the call is rerouted to it instead
          // of reading a reply.
          if (!this.mRemote.transact(1, data, reply, 0) && 
            TokenCallback.Stub.getDefaultImpl() != null) {
            TokenCallback.Stub.getDefaultImpl().onToken(token);
            return;
          } 
          // Rethrows any exception the remote side wrote into the reply.
          reply.readException();
          return;
        } finally {
          // Parcels come from a pool, so both go back to it even when transact throws.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
