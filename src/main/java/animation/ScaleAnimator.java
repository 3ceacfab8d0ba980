/*
 * Plays a short scale pulse on a View and reports its progress to an AnimatorListener.
 * startAnimation chooses between a three-step forward set and a one-millisecond set that only
 * fires callbacks. Each set is built on first use and then cached, so the setXParams methods only
 * take effect before the first forward run. AppFlags acts as a shared lock: a start is refused
 * while it reports paused or loading, a start sets paused, and the set's end listener clears it.
 */
package animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import app.helpers.AppFlags;

public class ScaleAnimator {

    /**
     * Start scale of every forward step; each ScaleAnimation begins here, not at the previous
     * step's target.
     */
    private float baseScale = 1f;

    // Three chained scale steps around the view's center; with the default factors they multiply back to 1.
    private synchronized AnimationSet buildForwardSet() {
        if (forwardSet != null) {
            return forwardSet;
        }
        // The pivot is the view's centre, 0.5 relative to itself, for every step.
        Animation animationFirst = new ScaleAnimation(baseScale, firstScale, baseScale, firstScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationFirst.setDuration(firstDuration);
        Animation animationSecond = new ScaleAnimation(baseScale, secondScale, baseScale, secondScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The offsets chain the steps; with the Builder defaults they run 0–150 ms, 150–270 ms and
        // 270–390 ms.
        animationSecond.setStartOffset(firstDuration);
        animationSecond.setDuration(secondDuration);
        Animation animationThird = new ScaleAnimation(baseScale, thirdScale, baseScale, thirdScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationThird.setStartOffset(firstDuration + secondDuration);
        animationThird.setDuration(thirdDuration);

        // onStart and onEnd are tied to the first step, so onEnd fires when that step ends, not
        // when the whole set does.
        animationFirst.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // false keeps each child's own interpolator instead of sharing the set's.
        forwardSet = new AnimationSet(false);
        forwardSet.addAnimation(animationFirst);
        forwardSet.addAnimation(animationSecond);
        forwardSet.addAnimation(animationThird);
        forwardSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Paused is cleared before onDelay, so the listener may start another pulse from
                // that callback.
                AppFlags.setPaused(false);
                if (listener != null) {
                    listener.onDelay(getDelay());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return forwardSet;
    }

    // One-millisecond identity scale that only drives the listener callbacks.
    private synchronized AnimationSet buildSingleSet() {
        if (singleSet != null) {
            return singleSet;
        }
        Animation animationSecond = new ScaleAnimation(1f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSecond.setDuration(1);
        singleSet = new AnimationSet(false);
        singleSet.addAnimation(animationSecond);
        singleSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onStart, onEnd and onDelay all fire here within about a millisecond; paused is
                // cleared only afterwards, so startAnimation called from these callbacks returns
                // false.
                if (listener != null) {
                    listener.onEnd();
                    listener.onDelay(getDelay());
                }
                AppFlags.setPaused(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return singleSet;
    }

    private float firstScale;
    private float secondScale;
    private float thirdScale;
    private int firstDuration;
    private int secondDuration;
    private int thirdDuration;
    /**
     * Only passed to listener.onDelay; nothing in this class waits for it.
     */
    private int delay = 0;

    private String label;
    private int unusedIndex;

    private AnimatorListener listener = null;
    /**
     * Cached sets, created lazily under the instance lock and reused on every later start.
     */
    private volatile AnimationSet forwardSet = null;
    private volatile AnimationSet singleSet = null;

    /**
     * Copies the builder's values, so later changes to the Builder do not reach this animator.
     */
    private ScaleAnimator(Builder builder) {
        firstScale = builder.firstScale;
        secondScale = builder.secondScale;
        thirdScale = builder.thirdScale;
        firstDuration = builder.firstDuration;
        secondDuration = builder.secondDuration;
        thirdDuration = builder.thirdDuration;
        label = "";
        unusedIndex = 0;
        listener = builder.listener;
    }

    public synchronized int getDelay() {
        return delay;
    }

    public void setFirstParams(float scale, int duration) {
        this.firstScale = scale;
        this.firstDuration = duration;
    }

    public void setSecondParams(float scale, int duration) {
        this.secondScale = scale;
        this.secondDuration = duration;
    }

    public void setThirdParams(float scale, int duration) {
        this.thirdScale = scale;
        this.thirdDuration = duration;
    }

    public synchronized void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * once selects the single callback-only set; otherwise the three-step forward set.
     */
    private synchronized AnimationSet pickAnimation(boolean once) {
        if ((once)) {
            return buildSingleSet();
        } else {
            return buildForwardSet();
        }
    }

    /**
     * Plays the forward set, with the same return value as startAnimation.
     */
    public synchronized boolean start(View view) {
        return this.startAnimation(view, false);
    }

    /**
     * Returns false without touching the view while AppFlags reports paused or loading; otherwise
     * claims paused and returns true once the animation is handed to the view.
     */
    public synchronized boolean startAnimation(View view, boolean once) {
        if (AppFlags.getPaused() || AppFlags.getLoading()) {
            return false;
        }
        AppFlags.setPaused(true);
        view.startAnimation(pickAnimation(once));
        return true;
    }

    public static class Builder {
        /**
         * Defaults: 0.80 × 1.3125 = 1.05 and 1.05 × 0.95238096 ≈ 1.0, over 150 + 120 + 120 = 390
         * ms.
         */
        float firstScale = 0.80f;
        float secondScale = 1.3125f;
        float thirdScale = 0.95238096f;
        int firstDuration = 150;
        int secondDuration = 120;
        int thirdDuration = 120;

        protected AnimatorListener listener = null;

        public ScaleAnimator build() {
            return new ScaleAnimator(this);
        }

        public Builder setListener(AnimatorListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
