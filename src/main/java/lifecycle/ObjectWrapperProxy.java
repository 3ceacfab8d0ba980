/*
 * Binder-backed ObjectWrapper that asInterface creates when no local object matches the
 * descriptor.
 */
package lifecycle;

import android.os.IBinder;

import remote.RemoteServiceProxy;

public final class ObjectWrapperProxy extends RemoteServiceProxy implements ObjectWrapper {
   ObjectWrapperProxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
   }
}
