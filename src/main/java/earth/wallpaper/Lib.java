package earth.wallpaper;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.List;

public class Lib {
    static {
        // Runs on first use of Lib. Every native method below needs this library loaded.
        System.loadLibrary("native-lib");
    }

    public static native void Change(int i, int i2, boolean z);

    public static native void Render(boolean z);

    public static native void RenderData(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, boolean z, boolean z2, int i, boolean z3);

    public static native void Sun(int i, int i2, int i3, int i4, int i5, int i6, int i7);

    public static native void myResourceCreate(AssetManager assetManager, int i, int i2, boolean z, Context context, boolean z2);

    public static native void myResourceDelete(boolean z);

    public static native String nameLife();

    public static native String nameMounth();

    public static native String nameYear();

    public static native List<String> setSkus(boolean z);

    public static native void start(Context context);

    /**
     * Both version checks return true for any context. Callers that branch on them always take the
     * true path.
     */
    public static boolean isVersion(Context context) {
        return true;
    }

    public static boolean isVersion2(Context context) {
        return true;
    }
}
