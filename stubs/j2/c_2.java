package j2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. The map itself: g() sets the map type, e() gives the UI settings, h() the camera-idle
 * listener, c() the camera, i() the padding, a() adds a marker, d() the projection, f() and b()
 * animate and move the camera. The idle listener hears every camera change once it is done.
 */
public class c_2 {
    /** Hears that the camera has stopped moving. */
    public interface a_2 {
        void a();
    }

    private final View view;
    private final j_2 settings = new j_2();
    private final List<l2.c_2> markers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private a_2 idleListener;
    private int mapType = 1;
    private final int[] padding = new int[4];

    c_2(View view) {
        this.view = view;
    }

    public void g(int type) {
        mapType = type;
    }

    public j_2 e() {
        return settings;
    }

    public void h(a_2 listener) {
        idleListener = listener;
    }

    public CameraPosition c() {
        return camera;
    }

    public void i(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public l2.c_2 a(l2.d_2 options) {
        l2.c_2 marker = new l2.c_2(options, markers);
        markers.add(marker);
        return marker;
    }

    public h_2 d() {
        return new h_2(camera.f, camera.g, view.getWidth() - padding[0] - padding[2],
                view.getHeight() - padding[1] - padding[3]);
    }

    public void f(j2.a_2 update) {
        b(update);
    }

    public void b(j2.a_2 update) {
        camera = new CameraPosition(update.target, update.zoom != null ? update.zoom : camera.g);
        mainHandler.post(() -> {
            if (idleListener != null) {
                idleListener.a();
            }
        });
    }
}
