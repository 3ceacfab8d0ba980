/*
 * Full-screen splash view declared in the layout. MainActivity calls show to fade it in and run a
 * callback once it is opaque, then fadeOut to fade it away. At the end of the fade-out, the splash
 * and any LocationWelcomeView are removed from the root layout and the activity's splash reference
 * is cleared. While visible it consumes all touches, and isSplashVisible reports whether it is
 * still in the root.
 */
package earth.wallpaper;

import app.helpers.ScreenMetrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashScreen extends RelativeLayout {
    ImageView bgImage;
    /**
     * The current fade-out, kept so that a second fadeOut call can cancel it.
     */
    ObjectAnimator fadeAnimator;
    ImageView titleImage;

    public SplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scans only the root's direct children. Any failure, such as no live activity, counts as not
     * visible.
     */
    public static boolean isSplashVisible() {
        try {
            MainActivity activity = MainActivity.getInstance();
            ViewGroup root = activity.findViewById(R.id.root);
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof SplashScreen) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * If a fade-out is already running, its listeners are removed before cancelling so that its
     * removal step does not run, and the new fade starts without delay; otherwise startDelay
     * applies. Example: fadeOut(true, 2000) with nothing running waits 2000 ms, then fades over
     * 300 ms.
     */
    public void fadeOut(boolean isFirstRun, int startDelay) {
        int i;
        Animator fadeAnimator2 = this.fadeAnimator;
        if (fadeAnimator2 == null || !fadeAnimator2.isStarted()) {
            i = startDelay;
        } else {
            this.fadeAnimator.removeAllListeners();
            this.fadeAnimator.cancel();
            i = 0;
        }
        this.fadeAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{0.0f});
        this.fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    ViewGroup root = MainActivity.getInstance().findViewById(R.id.root);
                    for (int i = 0; i < root.getChildCount(); i++) {
                        View child = root.getChildAt(i);
                        if (child instanceof SplashScreen) {
                            root.removeViewAt(i);
                            // Stepping the index back re-checks the child that shifted into the
                            // removed slot.
                            i--;
                        } else if (child instanceof LocationWelcomeView) {
                            root.removeViewAt(i);
                            i--;
                        }
                    }
                } catch (Exception e) {

                }
                // Runs even when the removal loop failed, so the activity no longer points at this
                // view.
                MainActivity.getInstance().splashScreen = null;
            }
        });
        this.fadeAnimator.setStartDelay((long) i);
        this.fadeAnimator.setDuration(300);
        this.fadeAnimator.start();
    }

    /**
     * Sets the title width to 360 dp converted to pixels. Before show has looked up the title this
     * does nothing, so releaseResources can call it at any time.
     */
    public void updateTitleWidth() {
        ImageView imageView = this.titleImage;
        if (imageView != null) {
            ((LayoutParams) imageView.getLayoutParams()).width = ScreenMetrics.dpToPx(360.0f);
        }
    }

    /**
     * Looks up the images, sizes the title and blocks touches, then fades to full opacity over 300
     * ms. onShown runs at the end of the fade and must not be null.
     */
    public void show(Runnable onShown) {
        this.bgImage = findViewById(R.id.bg);
        this.titleImage = findViewById(R.id.title);
        updateTitleWidth();
        setOnTouchListener((view, event) -> consumeTouch(view, event));
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{1.0f});
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                onShown.run();
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
