package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. f is the latitude, g the longitude.
 */
public class LatLng {
    public final double f;
    public final double g;

    public LatLng(double latitude, double longitude) {
        this.f = latitude;
        this.g = longitude;
    }
}
