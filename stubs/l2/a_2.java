package l2;

/**
 * Stand-in for the maps SDK (see README: stubs/): a plain map that keeps its camera, markers and
 * padding and projects with Web Mercator. A marker icon: the drawable resource it shows.
 */
public class a_2 {
    public final int resourceId;

    a_2(int resourceId) {
        this.resourceId = resourceId;
    }
}
