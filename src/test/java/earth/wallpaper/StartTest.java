/*
 * Starts MainActivity through App.start and checks the screen it settles on, then starts it again
 * under a Russian locale. The first test requires three things. No SplashScreen may remain in
 * R.id.root. A GlView must lead the globe container, with the HudOverlay from getGlViewHolder
 * shown. The three overlay views must share R.id.container while staying hidden.
 */
package earth.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.globe.ui.HudOverlay;
import app.scene.GlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheGlobeScreen() {
        MainActivity activity = App.start();

        ViewGroup root = activity.findViewById(R.id.root);
        for (int i = 0; i < root.getChildCount(); i++) {
            // No child of root may be a SplashScreen, so the splash must already be removed by the
            // time App.start returns.
            assertFalse(root.getChildAt(i) instanceof SplashScreen);
        }
        ViewGroup globe = activity.findViewById(R.id.containerGlobe);
        assertTrue(globe.getChildAt(0) instanceof GlView);
        HudOverlay hud = activity.getGlViewHolder();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonInfo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSettings).getVisibility());
        assertTrue(hud.isShown());
        ViewGroup container = activity.findViewById(R.id.container);
        // The three overlays share one parent; at start the wallpaper helper is kept transparent
        // at alpha 0, while the other two are INVISIBLE.
        for (View overlay : new View[]{activity.getWallpaperHelper(), activity.getReceiverHelper(), activity.getRendererHolder()}) {
            assertSame(container, overlay.getParent());
        }
        assertEquals(0f, activity.getWallpaperHelper().getAlpha(), 0f);
        assertEquals(View.INVISIBLE, activity.getReceiverHelper().getVisibility());
        assertEquals(View.INVISIBLE, activity.getRendererHolder().getVisibility());
    }

    @Test
    @Config(qualifiers = "ru")
    public void aRussianLocaleClosesTheActivityWithoutACrash() {
        // setup() runs the activity through its start lifecycle; with the ru qualifier the
        // activity must end up finishing, and the test fails if any step throws.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }
}
