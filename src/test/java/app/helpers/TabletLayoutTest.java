package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.scene.GlView;
import app.scene.RenderState;

import earth.wallpaper.App;
import earth.wallpaper.MainActivity;
import earth.wallpaper.R;
import earth.wallpaper.WallpaperPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabletLayoutTest {

    /** The measured device size is static, as on a device; each test here is another device. */
    @After
    public void forgetTheDevice() {
        ScreenMetrics.deviceWidth = 1;
        ScreenMetrics.deviceHeight = 1;
    }

    @Test
    @Config(qualifiers = "land")
    public void aPhoneMeasuredInLandscapeStaysAPhone() {
        MainActivity activity = App.start();
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertFalse(ScreenMetrics.isTablet());
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void aTabletPansByItsSpinFactor() {
        MainActivity activity = App.start();
        assertTrue(ScreenMetrics.isTablet());
        RenderState.loadSettings(activity);
        float longitude = WallpaperPrefs.EarthRotation.getLongitude();
        // 0.46 × 15 - 3 = 3.9 on a tablet.
        ((GlView) ((ViewGroup) activity.findViewById(R.id.containerGlobe)).getChildAt(0)).renderer.panCamera(3.9f, 0f);
        assertEquals(longitude - 1f, WallpaperPrefs.EarthRotation.getLongitude(), 1e-4f);
    }
}
