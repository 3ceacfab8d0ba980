/*
 * Queued form of onAttach. It hands its activity and both bundles to the delegate's onInflate, and
 * reports state 0 so no prune ever removes it.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

final class CreateAction implements LifecycleAction {
   final DeferredLifecycle owner;
   final Activity activity;
   final Bundle bundle;
   final Bundle savedState;

   CreateAction(DeferredLifecycle owner, Activity activity, Bundle bundle, Bundle savedState) {
      this.owner = owner;
      this.activity = activity;
      this.bundle = bundle;
      this.savedState = savedState;
   }

   @Override
   public final void deliver(LifecycleDelegate delegate) {
      // Reads the delegate from the owner; on every path that calls deliver, this is the same
      // object as the argument.
      DeferredLifecycle.peekDelegate(this.owner).onInflate(this.activity, this.bundle, this.savedState);
   }

   @Override
   public final int getState() {
      return 0;
   }
}
