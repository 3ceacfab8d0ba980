package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. The map fragment: getMapAsync hands its map to the callback on the main thread.
 * The map is drawn as one plain ocean-blue area.
 */
public class MapFragment extends Fragment {
    private View mapView;
    private GoogleMap map;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * Any thread may call this in the stub, while the SDK requires the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(getMap()));
    }

    private GoogleMap getMap() {
        if (map == null) {
            mapView = new View(getActivity());
            mapView.setBackgroundColor(Color.parseColor("#1B4F72"));
            map = new GoogleMap(mapView);
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getMap();
        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        return mapView;
    }
}
