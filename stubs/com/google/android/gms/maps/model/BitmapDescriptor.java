package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. A marker icon: the drawable resource it shows.
 */
public class BitmapDescriptor {
    public final int resourceId;

    /**
     * Exposes its resource id, unlike the SDK's opaque descriptor.
     */
    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
