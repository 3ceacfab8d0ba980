/*
 * Checks the settings rows and the location flow of a started MainActivity against the values kept
 * in WallpaperPrefs. A click on a row's touch view must change both the control it shows and the
 * stored preference. For location, Robolectric's shadow LocationManager supplies fixes, and the
 * test grants permission and delivers the permission result by hand. The stored fix must then
 * reach WallpaperPrefs and SceneControl. The switch and preferences change after the result call
 * returns, so the test polls with waitFor instead of asserting at once.
 */
package earth.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.scene.SceneControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Passed as the permissions argument of onRequestPermissionsResult, matching the single
     * permission the location row asks for.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void rowsWriteTheirPreferences() {
        MainActivity activity = App.start();
        // The rows used below are only looked up after buttonInfo has been tapped.
        App.tap(activity.findViewById(R.id.buttonInfo));

        // Atmosphere starts enabled; one click on atmoTouch must turn off both the preference and
        // atmoSwitch.
        assertTrue(WallpaperPrefs.AtmospherePref.isAtmosphereEnabled(activity));
        activity.findViewById(R.id.atmoTouch).performClick();
        assertFalse(WallpaperPrefs.AtmospherePref.isAtmosphereEnabled(activity));
        assertFalse(((Switch) activity.findViewById(R.id.atmoSwitch)).isChecked());

        TextView quality = activity.findViewById(R.id.qualitySwitch);
        // Quality starts at High, and each click on qualityTouch steps through Medium and Low and
        // back to High; after that full cycle the stored value is 0, the one High keeps.
        assertEquals("High", quality.getText().toString());
        for (String expected : new String[]{"Medium", "Low", "High"}) {
            activity.findViewById(R.id.qualityTouch).performClick();
            assertEquals(expected, quality.getText().toString());
        }
        assertEquals(0, WallpaperPrefs.QualityPref.getQuality(activity));

        SeekBar zoom = activity.findViewById(R.id.zoomSwitch);
        // zoomSwitch starts at progress 20; SeekBar.setProgress reports the change to the listener
        // as not from the user, so the app must react to it anyway by storing zoom 150 and showing
        // "Zoom 150%".
        assertEquals(20, zoom.getProgress());
        zoom.setProgress(40);
        assertEquals(150, WallpaperPrefs.ZoomPref.getZoom(activity));
        assertEquals("Zoom 150%", ((TextView) activity.findViewById(R.id.zoomText)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.speedHSwitch)).setProgress(4);
        // Progress 4 on speedHSwitch must store a horizontal speed of 1.6, read back with
        // getSpeedH(activity, true); the 1e-6 margin absorbs float rounding.
        assertEquals(1.6f, WallpaperPrefs.HorizontalSpeedPref.getSpeedH(activity, true), 1e-6f);
    }

    @Test
    public void locationAsksForPermissionStoresTheFixAndADenialTurnsItOff() throws Exception {
        MainActivity activity = App.start();
        // The shadow LocationManager gets a fix at 51.5, -0.12 before the row is clicked, so a fix
        // is already there once permission is granted.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(51.5, -0.12));

        // The click must only ask for ACCESS_FINE_LOCATION; the preference stays off until a
        // result arrives.
        activity.findViewById(R.id.locationTouch).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(WallpaperPrefs.LocationPref.isLocationEnabled(activity));
        // The request code is read back from the shadow so that the results delivered below answer
        // the request the activity actually made.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Permission is granted on the shadow application before the callback runs, so any
        // permission check the activity makes while handling the result passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(requestCode, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        Switch locationSwitch = activity.findViewById(R.id.locationSwitch);
        // The switch is turned on last, through the main thread.
        waitFor(() -> {
            // Each poll runs 10 ms of looper time so the posted task can run; without it the loop
            // would only sleep.
            App.idle(10);
            return locationSwitch.isChecked();
        });
        assertTrue(WallpaperPrefs.LocationPref.isLocationEnabled(activity));
        // Latitude and longitude are stored as floats, hence the 1e-4 margins; the same fix must
        // also reach SceneControl as rotation X and Y.
        assertEquals(51.5f, WallpaperPrefs.LatitudePref.getLatitude(activity), 1e-4f);
        assertEquals(-0.12f, WallpaperPrefs.LongitudePref.getLongitude(activity), 1e-4f);
        assertEquals(51.5f, SceneControl.getRotationX(), 1e-4f);
        assertEquals(-0.12f, SceneControl.getRotationY(), 1e-4f);

        // A denial with the same request code must turn the preference off; this wait runs no
        // looper time, so the change must happen without main-looper tasks.
        activity.onRequestPermissionsResult(requestCode, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> !WallpaperPrefs.LocationPref.isLocationEnabled(activity));
    }

    @Test
    public void resumeWithLocationOnStoresNewFixes() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Location is enabled and permission is granted before App.start, so the activity starts
        // with location already on and must collect fixes by itself.
        WallpaperPrefs.LocationPref.setLocationEnabled(context, true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = App.start();

        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(-33.9, 18.4));
        // 100 ms of looper time lets any posted delivery of the simulated fix run before the
        // stored values are read.
        App.idle(100);
        assertEquals(-33.9f, WallpaperPrefs.LatitudePref.getLatitude(activity), 1e-4f);
        assertEquals(18.4f, WallpaperPrefs.LongitudePref.getLongitude(activity), 1e-4f);
    }

    @Test
    public void theNewestKnownFixIsTheLocation() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With nothing set on the shadow manager yet, getLocation must return null.
        assertEquals(null, location.LocationProvider.getLocation(context));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network fix is dated 1000 ms after the epoch, older than the GPS fix dated now, so
        // the GPS latitude 10 wins.
        Location older = fix(1, 2);
        older.setTime(1000);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, older);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10, 10));
        assertEquals(10.0, location.LocationProvider.getLocation(context).getLatitude(), 0.0);
        // A network fix dated a minute ahead becomes the newest, so its latitude 20 replaces the
        // GPS one; the choice follows each fix's time, not its provider.
        Location newer = fix(20, 20);
        newer.setTime(System.currentTimeMillis() + 60000);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, newer);
        assertEquals(20.0, location.LocationProvider.getLocation(context).getLatitude(), 0.0);
    }

    /**
     * Builds a fix named for the GPS provider and dated now, so it counts as current unless a test
     * changes its time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The permission callbacks run on threads of their own. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 20 ms intervals, about two seconds, then asserts once more so a
        // condition that never holds fails; a condition with side effects, like the one that runs
        // the looper, runs one extra time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
