/*
 * Queued form of onCreate: it hands its bundle to the delegate's onCreate and reports state 1, so
 * only onDestroy's prune removes it.
 */
package lifecycle;

import android.os.Bundle;

final class SaveInstanceAction implements LifecycleAction {
   final DeferredLifecycle owner;
   final Bundle bundle;

   SaveInstanceAction(DeferredLifecycle owner, Bundle bundle) {
      this.owner = owner;
      this.bundle = bundle;
   }

   @Override
   public final void deliver(LifecycleDelegate delegate) {
      DeferredLifecycle.peekDelegate(this.owner).onCreate(this.bundle);
   }

   @Override
   public final int getState() {
      return 1;
   }
}
