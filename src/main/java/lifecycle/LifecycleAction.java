/*
 * One deferred lifecycle call, replayable on a delegate and ranked by state for pruning.
 */
package lifecycle;

interface LifecycleAction {
   void deliver(LifecycleDelegate delegate);

   int getState();
}
