package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. The callback that receives the map once it is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
