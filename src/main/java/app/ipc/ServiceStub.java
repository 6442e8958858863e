/*
 * Server-side base for Binder interfaces: attachInterface registers this object under the
 * descriptor, so a caller in the same process can get it back without a proxy. Application codes
 * pass an interface-token check before reaching handleTransact, which subclasses override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IInterface {
    protected ServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 0xFFFFFF are system transactions handled by Binder itself
        if (code <= 0xFFFFFF) {
            // Throws SecurityException when the caller's token differs from this descriptor, so
            // handleTransact never sees a mismatched request.
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }

        // Reached for checked application codes and for system codes that Binder did not handle.
        return handleTransact(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Default reports the code as unknown.
        return false;
    }
}
