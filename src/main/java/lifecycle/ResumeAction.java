/*
 * Queued form of onResume. State 5 is the highest, so any prune removes it when it is last in the
 * queue.
 */
package lifecycle;

final class ResumeAction implements LifecycleAction {
   final DeferredLifecycle owner;

   ResumeAction(DeferredLifecycle owner) {
      this.owner = owner;
   }

   @Override
   public final void deliver(LifecycleDelegate delegate) {
      DeferredLifecycle.peekDelegate(this.owner).onResume();
   }

   @Override
   public final int getState() {
      return 5;
   }
}
