package j2;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. The map's UI settings: a compass, b map toolbar, c zoom controls, d rotate gestures,
 * e tilt gestures.
 */
public class j_2 {
    boolean compass = true;
    boolean mapToolbar = true;
    boolean zoomControls = true;
    boolean rotateGestures = true;
    boolean tiltGestures = true;

    public void a(boolean enabled) {
        compass = enabled;
    }

    public void b(boolean enabled) {
        mapToolbar = enabled;
    }

    public void c(boolean enabled) {
        zoomControls = enabled;
    }

    public void d(boolean enabled) {
        rotateGestures = enabled;
    }

    public void e(boolean enabled) {
        tiltGestures = enabled;
    }
}
