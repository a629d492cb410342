/*
 * Client half of a binder interface: a subclass calls obtainParcel to get a request already
 * stamped with the interface descriptor, writes its arguments, then hands the parcel to transact
 * for a blocking call or transactOneway for a fire-and-forget one. Both send methods recycle the
 * request, so it must not be touched afterwards.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for client side IPC AIDL stubs. */
public abstract class AidlProxy implements IInterface {
  public final IBinder binder;
  public final String descriptor;

  public AidlProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  public final Parcel obtainParcel() {
    Parcel _data = Parcel.obtain();
    _data.writeInterfaceToken(descriptor);
    return _data;
  }

  public final void transact(int transactionId, Parcel _data) throws RemoteException {
    Parcel _reply = Parcel.obtain();
    try {
      binder.transact(transactionId, _data, _reply, 0);
      // Rethrows any exception the remote side wrote into the reply, before the reply is recycled.
      _reply.readException();
    } finally {
      _data.recycle();
      _reply.recycle();
    }
  }

  public final void transactOneway(int transactionId, Parcel _data) {
    try {
      try {
        binder.transact(transactionId, _data, null, IBinder.FLAG_ONEWAY);
      } finally {
        _data.recycle();
      }
    } catch (RemoteException e) {
      // Rethrows the RemoteException without declaring it.
      throw sneakyThrow(e);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
