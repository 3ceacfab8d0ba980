package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. f is the camera's target, g its zoom.
 */
public class CameraPosition {
    public final LatLng f;
    public final float g;

    public CameraPosition(LatLng target, float zoom) {
        this.f = target;
        this.g = zoom;
    }
}
