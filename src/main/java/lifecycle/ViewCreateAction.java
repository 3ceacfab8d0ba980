/*
 * Queued form of onCreateView. It holds the container already returned to the host, plus the
 * inflater, parent and bundle used to build the delegate's view. State 2 means onDestroyView and
 * onDestroy remove it.
 */
package lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class ViewCreateAction implements LifecycleAction {
   final DeferredLifecycle owner;
   final FrameLayout container;
   final LayoutInflater inflater;
   final ViewGroup group;
   final Bundle bundle;

   ViewCreateAction(DeferredLifecycle owner, FrameLayout container, LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      this.owner = owner;
      this.container = container;
      this.inflater = inflater;
      this.group = group;
      this.bundle = bundle;
   }

   // Replaces the placeholder content with the delegate's view.
   @Override
   public final void deliver(LifecycleDelegate delegate) {
      this.container.removeAllViews();
      this.container.addView(DeferredLifecycle.peekDelegate(this.owner).onCreateView(this.inflater, this.group, this.bundle));
   }

   @Override
   public final int getState() {
      return 2;
   }
}
