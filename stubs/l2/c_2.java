package l2;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. A marker on the map: a() shows its info window, b() tells whether it is visible, c()
 * removes it, d() moves it, e() shows or hides it.
 */
public class c_2 {
    private final List<c_2> map;
    private final a_2 icon;
    private LatLng position;
    private boolean visible;
    private boolean infoWindowShown = false;

    public c_2(d_2 options, List<c_2> map) {
        this.map = map;
        this.icon = options.icon;
        this.position = options.position;
        this.visible = options.visible;
    }

    public void a() {
        infoWindowShown = true;
    }

    public boolean b() {
        return visible;
    }

    public void c() {
        map.remove(this);
    }

    public void d(LatLng position) {
        this.position = position;
    }

    public void e(boolean visible) {
        this.visible = visible;
    }
}
