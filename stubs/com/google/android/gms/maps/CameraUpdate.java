package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. A camera update: a new target, and a new zoom unless it keeps the current one.
 */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
