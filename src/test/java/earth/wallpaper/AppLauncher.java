/*
 * Launches MainActivity with native graphics, lets 3 s of looper time pass, and renders the decor
 * view into an ARGB bitmap that is saved as a PNG. It then walks the view tree and prints every
 * visible view with its resource name, text, screen position and size.
 */
package earth.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host (README: "Start the app"): MainActivity runs past
 * the splash, the window is drawn to target/screen.png and what is on screen is printed.
 * Not part of the test suite: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of virtual time on the main looper let the splash finish before the window
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View window = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha. PNG is lossless, so the quality value of 100 has
        // no effect on it.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window " + window.getWidth() + "x" + window.getHeight() + " drawn to target/screen.png");
        print(window, window, "");
    }

    /** Prints the views that can be seen: shown, not transparent and inside the window. */
    private static void print(View view, View window, String indent) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view counts as visible only if it is shown, not fully transparent, and overlaps the
        // window; returning here also skips all of its children.
        if (!view.isShown() || view.getAlpha() == 0f || at[0] >= window.getWidth() || at[1] >= window.getHeight()
                || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
            return;
        }
        // Only ids with a nonzero top byte are looked up as resource names. Generated ids have a
        // top byte of 0 and would make getResourceEntryName throw.
        String id = view.getId() != View.NO_ID && (view.getId() & 0xFF000000) != 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " at " + at[0] + "," + at[1]
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), window, indent + "  ");
            }
        }
    }
}
