/*
 * Callback handed to createDelegate; it finishes the deferred lifecycle by replaying the queued
 * calls in the order they were made.
 */
package lifecycle;

import java.util.Iterator;

final class DelegateListener implements StateCallback {
   final DeferredLifecycle lifecycle;

   DelegateListener(DeferredLifecycle lifecycle) {
      this.lifecycle = lifecycle;
   }

   // Stores the delegate, replays the queued actions and forgets the saved state.
   @Override
   public final void onDelegateReady(LifecycleDelegate delegate) {
      // Set before replay because each action reads the delegate from the owner, and so that later
      // calls skip the queue.
      DeferredLifecycle.setDelegate(this.lifecycle, delegate);
      Iterator<LifecycleAction> iterator = DeferredLifecycle.getPendingActions(this.lifecycle).iterator();

      while(iterator.hasNext()) {
         iterator.next().deliver(DeferredLifecycle.peekDelegate(this.lifecycle));
      }

      DeferredLifecycle.getPendingActions(this.lifecycle).clear();
      DeferredLifecycle.clearSavedState(this.lifecycle, null);
   }
}
