package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. The map itself. The idle listener hears every camera change once it is done.
 */
public class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    /** Hears that the camera has stopped moving. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final View view;
    private final UiSettings settings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraIdleListener idleListener;
    private int mapType = 1;
    private final int[] padding = new int[4];

    GoogleMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return settings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Projection getProjection() {
        // Points from this projection are measured from the padded area's top-left corner, while
        // the SDK measures them from the map view's own corner.
        return new Projection(camera.target, camera.zoom, view.getWidth() - padding[0] - padding[2],
                view.getHeight() - padding[1] - padding[3]);
    }

    /**
     * Jumps straight to the target, while the SDK animates the move over time; the idle listener
     * still hears of it only after a posted task runs.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom != null ? update.zoom : camera.zoom);
        mainHandler.post(() -> {
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        });
    }
}
