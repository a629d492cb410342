/*
 * Server half of a binder interface: user transaction codes up to 0xffffff must carry the
 * descriptor token before they reach handleTransaction, while higher codes go to Binder's built-in
 * handling first and reach handleTransaction only if Binder leaves them unhandled.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AidlStub extends Binder implements IInterface {

  public AidlStub(String descriptor) {
    // Registers this object under the descriptor so that queryLocalInterface in the same process
    // returns it directly.
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return AidlStub.this;
  }

  @Override
  public final boolean onTransact(
      int transactionId, Parcel parcel, Parcel reply, int flags) throws RemoteException {
    if (transactionId <= 0xffffff) { // User-defined transaction codes
      parcel.enforceInterface(getInterfaceDescriptor());
    } else {
      if (super.onTransact(transactionId, parcel, reply, flags)) {
        return true;
      }
    }
    return handleTransaction(transactionId, parcel, reply, flags);
  }

  public abstract boolean handleTransaction(
      int transactionId, Parcel parcel, Parcel reply, int flags);
}
