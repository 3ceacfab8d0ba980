package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceStub extends Binder implements IInterface {

    protected RemoteServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override public final IBinder asBinder() {
        return this;
    }

    /**
     * Codes up to LAST_CALL_TRANSACTION must carry this stub's descriptor token. Higher
     * codes go to Binder's own handling first and reach handleTransaction only when Binder does
     * not handle them.
     */
    @Override public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }

        return handleTransaction(code, data, reply, flags);
    }

    /**
     * Subclasses override this. The base version throws a NullPointerException.
     */
    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }
}
