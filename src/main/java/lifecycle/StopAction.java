package lifecycle;

/**
 * Queued from onStop with state 4. onStopView prunes it before replay.
 */
final class StopAction implements LifecycleAction {
   final DeferredLifecycle owner;

   StopAction(DeferredLifecycle owner) {
      this.owner = owner;
   }

   @Override
   public final void deliver(LifecycleDelegate delegate) {
      DeferredLifecycle.peekDelegate(this.owner).onStart();
   }

   @Override
   public final int getState() {
      return 4;
   }
}
