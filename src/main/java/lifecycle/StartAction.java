package lifecycle;

/**
 * Queued from onStart with state 4. onStop prunes it before replay.
 */
final class StartAction implements LifecycleAction {
   final DeferredLifecycle owner;

   StartAction(DeferredLifecycle owner) {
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
