package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. A marker on the map.
 */
public class Marker {
    private final List<Marker> map;
    private final BitmapDescriptor icon;
    private LatLng position;
    private boolean visible;
    private boolean infoWindowShown = false;

    /**
     * Keeps only the options' icon, position and visibility; title, anchor and draggable are
     * dropped.
     */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.icon = options.icon;
        this.position = options.position;
        this.visible = options.visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        map.remove(this);
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
