/*
 * JNI bridge to the native globe renderer and store helpers. The static block loads native-lib the
 * first time Lib is initialized, so each native method below depends on that load succeeding. The
 * two isVersion checks are plain Java and never touch the library.
 */
package earth.wallpaper;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.List;

public class Lib {
    static {
        System.loadLibrary("native-lib");
    }

    public static native void Change(int width, int height, boolean app);

    public static native void Render(boolean app);

    public static native void RenderData(float latitude, float longitude, float scale, float rotationX, float rotationY, float unused1, float unused2, float zoom, boolean locationShown, boolean atmosphere, int quality, boolean app);

    public static native void Sun(int year, int month, int dayOfYear, int dayOfMonth, int hour, int minute, int second);

    public static native void myResourceCreate(AssetManager assetManager, int width, int height, boolean app, Context context, boolean highQuality);

    public static native void myResourceDelete(boolean app);

    public static native String nameLife();

    public static native String nameMounth();

    public static native String nameYear();

    public static native List<String> setSkus(boolean subs);

    public static native void start(Context context);

    /**
     * Returns true for any context without reading it; MainActivity uses it to pick splash delays
     * and to choose between first-run branches.
     */
    public static boolean isVersion(Context context) {
        return true;
    }

    public static boolean isVersion2(Context context) {
        return true;
    }
}
