/*
 * Checks WallpaperPrefs and TextFormat on the application context. It covers unset ints that read
 * back as their defaults and are then stored, switches that depend on the stored value, the zoom
 * and speed conversions, wrapping of the globe rotation, and formatting of trial periods and
 * prices.
 */
package earth.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.helpers.PrefsStore;
import app.helpers.TextFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the settings and the premium prices rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the raw int stored under the key in the earth.settingsv1 store; a key never written
     * comes back as -1, as the first assertion shows.
     */
    private int stored(String key) {
        return PrefsStore.getIntPref(context, "earth.settingsv1", key);
    }

    @Test
    public void unsetSettingsReadAsTheirDefaultsAndStoreThem() {
        assertEquals(-1, stored("key_zoom"));
        assertEquals(100, WallpaperPrefs.ZoomPref.getZoom(context));
        assertEquals(100, stored("key_zoom"));
        // The default horizontal speed is stored as level 2, and read with the scaling flag true
        // it gives 0.4.
        assertEquals(0.4f, WallpaperPrefs.HorizontalSpeedPref.getSpeedH(context, true), 1e-6f);
        assertEquals(2, stored("key_speed_h"));
        assertEquals(0f, WallpaperPrefs.VerticalSpeedPref.getSpeedV(context, true), 0f);
        assertTrue(WallpaperPrefs.AtmospherePref.isAtmosphereEnabled(context));
        assertEquals(1, stored("key_atmothere"));
        assertFalse(WallpaperPrefs.LocationPref.isLocationEnabled(context));
        assertEquals(0, stored("key_location"));
        assertEquals(1, WallpaperPrefs.CutoutPref.getCutout(context));
    }

    @Test
    public void onlyAStoredOneTurnsASwitchOn() {
        // A stored 2 reads as off, both here and for the first-run switch below.
        PrefsStore.putIntPref(context, "earth.settingsv1", "key_location", 2);
        assertFalse(WallpaperPrefs.LocationPref.isLocationEnabled(context));
        PrefsStore.putIntPref(context, "earth.settingsv1", "setting_key_first_run", 2);
        assertFalse(WallpaperPrefs.FirstRunPref.isFirstRun(context));
    }

    @Test
    public void zoomProgressAndSpeedLevelsConvert() {
        // Progress 0 to 100 maps to zoom 50 to 300. Progress 33 gives 132, but 132 maps back to
        // 32, not 33, so the round trip loses one step.
        assertEquals(50, WallpaperPrefs.ZoomPref.progressToZoom(0));
        assertEquals(132, WallpaperPrefs.ZoomPref.progressToZoom(33));
        assertEquals(300, WallpaperPrefs.ZoomPref.progressToZoom(100));
        assertEquals(32, WallpaperPrefs.ZoomPref.zoomToProgress(132));
        WallpaperPrefs.VerticalSpeedPref.setSpeedV(context, 3);
        // Scaled, level 3 reads as 0.9; with the flag false, the stored level comes back as 3.
        assertEquals(0.9f, WallpaperPrefs.VerticalSpeedPref.getSpeedV(context, true), 1e-6f);
        assertEquals(3f, WallpaperPrefs.VerticalSpeedPref.getSpeedV(context, false), 0f);
    }

    @Test
    public void globeRotationWrapsIntoOneTurn() {
        WallpaperPrefs.EarthRotation.setPosition(170f, 0f);
        WallpaperPrefs.EarthRotation.rotate(10f, 20f);
        assertEquals(-170f, WallpaperPrefs.EarthRotation.getLatitude(), 1e-4f);
        assertEquals(170f, WallpaperPrefs.EarthRotation.getLongitude(), 1e-4f);
        WallpaperPrefs.EarthRotation.rotate(-20f, 0f);
        // Longitude crosses the ±180 seam: 170 becomes -170, which is 20 degrees away, rather than
        // 150.
        assertEquals(-170f, WallpaperPrefs.EarthRotation.getLongitude(), 1e-4f);
    }

    @Test
    public void trialPeriodsAndPricesFormat() {
        // Weeks become days, so 2 W gives 14. Day counts come back as bare numbers, while months
        // keep their M unit.
        assertEquals("3", TextFormat.parseDurationDays("P3D"));
        assertEquals("14", TextFormat.parseDurationDays("P2W"));
        assertEquals("1M", TextFormat.parseDurationDays("P1M"));
        // The currency code is swapped for its symbol where it stands, and a zero fraction such as
        // ,00 or .00 is dropped.
        assertEquals("12 €", TextFormat.replaceCurrencySymbol("12,00 EUR", "EUR", context));
        assertEquals("$9", TextFormat.replaceCurrencySymbol("USD9.00", "USD", context));
    }
}
