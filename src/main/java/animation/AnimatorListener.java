/*
 * Callbacks ScaleAnimator fires at start, at end, and afterwards with its delay value.
 */
package animation;

public interface AnimatorListener {
    void onStart();

    void onEnd();

    void onDelay(int duration);
}
