/*
 * Binder interface with no methods of its own. Stub turns a raw IBinder into one.
 */
package lifecycle;

import android.os.IBinder;
import android.os.IInterface;

import remote.RemoteServiceStub;

public interface ObjectWrapper extends IInterface {
   public abstract static class Stub extends RemoteServiceStub implements ObjectWrapper {
      public Stub() {
         super("com.google.android.gms.dynamic.IObjectWrapper");
      }

      public static ObjectWrapper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A binder from the same process returns its local object, which is used as is;
            // otherwise calls go through a proxy over the binder.
            if (local instanceof ObjectWrapper) {
               return (ObjectWrapper)local;
            } else {
               return new ObjectWrapperProxy(binder);
            }
         }
      }
   }
}
