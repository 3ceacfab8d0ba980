/*
 * Reads device location and listens for changes. requestUpdates keeps one static listener
 * registered with every enabled provider and writes each fix into the wallpaper preferences.
 * getLocation instead polls each enabled provider's cached fix and picks the most recent one by
 * timestamp.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import earth.wallpaper.WallpaperPrefs;

/**
 * Location fixes from Android's LocationManager. Every fix that arrives is stored as the saved
 * latitude and longitude.
 */
public class LocationProvider {
    private static LocationListener listener = null;

    /**
     * Registers for updates from every enabled provider. Without the location permission the
     * LocationManager throws, and the caller catches it.
     */
    public static void requestUpdates(Context context) {
        // The listener captures only the application context, so an activity passed in as context
        // is not held by the long-lived listener.
        Context appContext = context.getApplicationContext();
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        // Each call replaces the previous registration.
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        listener = location -> store(appContext, location);
        for (String provider : manager.getProviders(true)) {
            // Asks for a 60000 ms minimum interval and a 0 m minimum distance, with delivery on
            // the main looper, so store runs there.
            manager.requestLocationUpdates(provider, 60000, 0, listener, Looper.getMainLooper());
        }
    }

    /**
     * The newest last known fix of the enabled providers, or null when none has one.
     */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Only a strictly later time wins, so when timestamps are equal the provider listed
            // first is kept.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static void store(Context context, Location location) {
        WallpaperPrefs.LatitudePref.setLatitude(context, (float) location.getLatitude());
        WallpaperPrefs.LongitudePref.setLongitude(context, (float) location.getLongitude());
    }
}
