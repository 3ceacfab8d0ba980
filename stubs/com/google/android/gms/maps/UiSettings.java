/*
 * Setters only store flags that nothing reads; the SDK's setters change the map's controls.
 */
package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. The map's UI settings.
 */
public class UiSettings {
    boolean compass = true;
    boolean mapToolbar = true;
    boolean zoomControls = true;
    boolean rotateGestures = true;
    boolean tiltGestures = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
