package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. Marker icons: fromResource shows that drawable.
 */
public class BitmapDescriptorFactory {
    /**
     * Needs no maps initialization here, unlike the SDK's factory.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
