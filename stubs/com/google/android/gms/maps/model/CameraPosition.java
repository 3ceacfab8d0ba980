package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * No tilt or bearing, unlike the SDK's four-argument constructor.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
