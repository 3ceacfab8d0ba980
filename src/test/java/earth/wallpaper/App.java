/*
 * Test helpers that launch MainActivity under Robolectric and advance the main looper by a set
 * amount of virtual time, so animations and delayed posts run without real waiting.
 */
package earth.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.helpers.AppFlags;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher does and runs its main looper, for the tests.
 */
public class App {
    /** MainActivity built from the manifest, run past the splash to the globe screen. */
    public static MainActivity start() {
        // Static flags survive from one test to the next in the same JVM, so they are reset before
        // each launch.
        MainActivity.transitionInProgress = false;
        AppFlags.setPaused(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap, then the press animation that runs before the tap's action. */
    public static void tap(View view) {
        view.performClick();
        idle(1000);
    }
}
