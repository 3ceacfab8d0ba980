package l2;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. Marker icons: a(resource id) shows that drawable.
 */
public class b_2 {
    public static a_2 a(int resourceId) {
        return new a_2(resourceId);
    }
}
