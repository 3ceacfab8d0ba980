package l2;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. Marker options: D position, E title, o draggable, n anchor, F visible, z icon.
 */
public class d_2 {
    LatLng position = new LatLng(0, 0);
    String title;
    boolean draggable;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean visible = true;
    a_2 icon;

    public d_2 D(LatLng position) {
        this.position = position;
        return this;
    }

    public d_2 E(String title) {
        this.title = title;
        return this;
    }

    public d_2 o(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public d_2 n(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public d_2 F(boolean visible) {
        this.visible = visible;
        return this;
    }

    public d_2 z(a_2 icon) {
        this.icon = icon;
        return this;
    }
}
