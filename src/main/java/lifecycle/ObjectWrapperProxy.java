package lifecycle;

import android.os.IBinder;

import binder.BaseProxy;

/**
 * Cross-process side of ObjectWrapper. It is built only by Stub.asInterface.
 */
public final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper {
   ObjectWrapperProxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
   }
}
