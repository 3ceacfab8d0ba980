package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. Camera updates: newLatLng keeps the zoom, newLatLngZoom sets both.
 */
public class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
