/*
 * Holds back a host's lifecycle calls until createDelegate supplies a delegate through the
 * listener. Setup calls go through enqueueOrRun, which runs them at once or queues them and keeps
 * their bundles. Teardown calls trim the queue's tail instead, so replay never starts what the
 * host has already stopped. When the delegate arrives, DelegateListener replays the queue in order
 * and drops the kept bundle, and from then on each call reaches the delegate directly.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.LinkedList;

import availability.ServicesAvailability;
import errors.ErrorMessages;

/**
 * Forwards host lifecycle calls to a delegate that may arrive later. Until it arrives, each call
 * is queued as an action tagged with a state: onAttach 0, onCreate 1, view 2, start 4, resume 5.
 * Saved state is kept here meanwhile.
 */
public abstract class DeferredLifecycle<T extends LifecycleDelegate> {
   /**
    * Null until the callback sets it; the lifecycle methods test it to choose between forwarding
    * and queueing.
    */
   private LifecycleDelegate delegate;
   /**
    * Bundles received while the delegate is pending, merged so later keys overwrite earlier ones;
    * onSaveInstanceState hands them out until replay.
    */
   private Bundle savedState;
   /**
    * Created on the first queued call.
    */
   private LinkedList<LifecycleAction> pendingActions;
   /**
    * The same listener goes to every createDelegate request.
    */
   private final StateCallback listener = new DelegateListener(this);

   // Shows the services status message and, when a resolution exists, a button that starts it.
   public static void buildErrorView(FrameLayout container) {
      ServicesAvailability availability = ServicesAvailability.getInstance();
      Context context = container.getContext();
      // One status code decides the message, the button text and whether a resolution intent
      // exists.
      int statusCode = availability.checkAvailability(context);
      String message = ErrorMessages.getErrorMessage(context, statusCode);
      String buttonText = ErrorMessages.getErrorButtonText(context, statusCode);
      LinearLayout column = new LinearLayout(container.getContext());
      // The button sits under the message.
      column.setOrientation(LinearLayout.VERTICAL);
      column.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      container.addView(column);
      TextView messageView = new TextView(container.getContext());
      messageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      messageView.setText(message);
      column.addView(messageView);
      Intent resolution = availability.getErrorResolutionIntent(context, statusCode, null);
      if (resolution != null) {
         Button button = new Button(context);
         button.setId(android.R.id.button1);
         button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         button.setText(buttonText);
         column.addView(button);
         button.setOnClickListener(new ResolutionClickListener(context, resolution));
      }
   }

   /**
    * These package-level accessors let the action classes and DelegateListener reach the private
    * fields.
    */
   static LifecycleDelegate peekDelegate(DeferredLifecycle lifecycle) {
      return lifecycle.delegate;
   }

   static LinkedList<LifecycleAction> getPendingActions(DeferredLifecycle lifecycle) {
      return lifecycle.pendingActions;
   }

   static void setDelegate(DeferredLifecycle lifecycle, LifecycleDelegate delegate) {
      lifecycle.delegate = delegate;
   }

   static void clearSavedState(DeferredLifecycle lifecycle, Bundle state) {
      lifecycle.savedState = null;
   }

   // Drops queued actions whose state is at or beyond the given one.
   private final void prunePendingActions(int state) {
      // Example: queued states 0,1,2,4,5 pruned at 4 become 0,1,2; the loop stops at the first
      // tail entry below the threshold.
      while(!pendingActions.isEmpty() && pendingActions.getLast().getState() >= state) {
         pendingActions.removeLast();
      }

   }

   // Runs the action right away when the delegate exists; otherwise queues it, keeps the state and asks for the delegate.
   private final void enqueueOrRun(Bundle state, LifecycleAction action) {
      LifecycleDelegate current = this.delegate;
      if (current != null) {
         action.deliver(current);
         return;
      }
      if (pendingActions == null) {
         pendingActions = new LinkedList<>();
      }
      pendingActions.add(action);
      // Start and resume pass null, so only attach, create and view calls feed the kept bundle;
      // the first one is cloned so later merges never write into the host's bundle.
      if (state != null) {
         Bundle saved = this.savedState;
         if (saved == null) {
            this.savedState = (Bundle) state.clone();
         } else {
            saved.putAll(state);
         }
      }
      // Asked again on every queued call, so createDelegate may be entered several times while
      // waiting; if it answers synchronously, the queue is replayed before this returns.
      this.createDelegate(listener);
   }

   protected abstract void createDelegate(StateCallback<T> callback);

   public T getDelegate() {
      // Unchecked cast; null while the delegate is pending.
      return (T) this.delegate;
   }

   protected void addErrorView(FrameLayout container) {
      buildErrorView(container);
   }

   public void onCreate(Bundle state) {
      this.enqueueOrRun(state, new SaveInstanceAction(this, state));
   }

   @ResultIgnorabilityUnspecified
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state) {
      // The host gets this container at once; ViewCreateAction later fills it with the delegate's
      // view.
      FrameLayout container = new FrameLayout(inflater.getContext());
      this.enqueueOrRun(state, new ViewCreateAction(this, container, inflater, group, state));
      // A synchronous answer has already filled the container, so the placeholder is added only
      // while still waiting.
      if (this.delegate == null) {
         this.addErrorView(container);
      }

      return container;
   }

   public void onDestroy() {
      if (this.delegate != null) {
         this.delegate.onDestroy();
      } else {
         // Leaves only a queued attach step, the one state below 1.
         this.prunePendingActions(1);
      }

   }

   public void onDestroyView() {
      if (this.delegate != null) {
         this.delegate.onDestroyView();
      } else {
         // Drops trailing view, start and resume steps, keeping attach and create.
         this.prunePendingActions(2);
      }

   }

   public void onAttach(Activity activity, Bundle options, Bundle state) {
      this.enqueueOrRun(state, new CreateAction(this, activity, options, state));
   }

   public void onLowMemory() {
      if (this.delegate != null) {
         // Not queued: without a delegate the signal is dropped.
         this.delegate.onLowMemory();
      }

   }

   public void onPause() {
      if (this.delegate != null) {
         this.delegate.onPause();
      } else {
         // Drops only a trailing resume step.
         this.prunePendingActions(5);
      }

   }

   public void onResume() {
      this.enqueueOrRun(null, new ResumeAction(this));
   }

   public void onSaveInstanceState(Bundle outState) {
      if (this.delegate != null) {
         this.delegate.onSaveInstanceState(outState);
      } else if (this.savedState != null) {
         outState.putAll(this.savedState);
      }

   }

   public void onStart() {
      this.enqueueOrRun(null, new StartAction(this));
   }

   public void onStop() {
      if (this.delegate != null) {
         this.delegate.onStop();
      } else {
         // Drops a queued start step and anything queued after it.
         this.prunePendingActions(4);
      }

   }
}
