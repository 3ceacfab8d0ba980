/*
 * Base class for binder client proxies. A subclass gets a parcel from obtainRequest, which already
 * carries the interface descriptor, writes its arguments, and hands it to transact or
 * transactOneway. Both recycle the request, so it must not be used afterwards.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected final Parcel obtainRequest() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(descriptor);
        return p;
    }

    /**
     * Blocking call: readException rethrows a failure reported by the remote side, and both
     * parcels are recycled even then.
     */
    protected final void transact(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Fire-and-forget call with no reply parcel. A RemoteException from the binder escapes
     * unchecked through sneakyThrow.
     */
    protected final void transactOneway(int code, Parcel request) {
        try {
            try {
                binder.transact(code, request, null, IBinder.FLAG_ONEWAY);
            } finally {
                request.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override public final IBinder asBinder() {
        return binder;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
