package j2;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. Camera updates: a(target) keeps the zoom, b(target, zoom) sets both.
 */
public class b_2 {
    public static a_2 a(LatLng target) {
        return new a_2(target, null);
    }

    public static a_2 b(LatLng target, float zoom) {
        return new a_2(target, zoom);
    }
}
