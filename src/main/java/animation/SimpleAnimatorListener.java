/*
 * Empty onStart and onEnd, leaving subclasses to implement only onDelay.
 */
package animation;

public abstract class SimpleAnimatorListener implements AnimatorListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }
}
