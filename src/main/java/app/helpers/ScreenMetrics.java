/*
 * Process-wide screen measurements kept in static fields that updateScreenMetrics refreshes and
 * the getters and dpToPx read. updateScreenMetrics reads the current window pixels, asks
 * checkTabletLayout for the full device size, then derives landscape, multi-window width, dpi and
 * a density scale from the shorter device side. Sizes start at 1 pixel and dpi at 320 until the
 * first update. Status bar height, diagonal and dp height change only through their setters.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import earth.wallpaper.MainActivity;

public class ScreenMetrics {
    static float density = 1;
    static float minDimension = 1;

    static int deviceWidth = 1;
    static int deviceHeight = 1;
    static int screenWidth = 1;
    static int screenHeight = 1;
    static float dpi = 320;
    static boolean isLandscape = false;
    static boolean isMultiWindow = false;

    private static float statusBarHeight = 0.0f;
    private static float screenDiagonal = 0.0f;
    private static float displayHeightDp = 0.0f;

    private static boolean tablet = false;

    public static void updateScreenMetrics(Context context, MainActivity mainActivity) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);

            screenWidth = displayMetrics.widthPixels;
            // widthPixels and heightPixels become screenWidth and screenHeight before the
            // adjustments below.
            screenHeight = displayMetrics.heightPixels;

            if(mainActivity != null) {
                isMultiWindow = mainActivity.isInMultiWindowMode();
            }

            // isMultiWindow is updated just above so checkTabletLayout sees it; deviceWidth and
            // deviceHeight may still hold the previous call's values.
            tablet = ScreenMetrics.checkTabletLayout(context, mainActivity);

            isLandscape = screenWidth > screenHeight;

            if(isLandscape && !isMultiWindow) {
                // Landscape outside multi-window takes the full device width measured by
                // checkTabletLayout instead of the metrics width.
                screenWidth = deviceWidth;
            }

            if(isMultiWindow) {
                if(mainActivity != null) {
                    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                    mainActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                    // In multi-window the width comes from the activity's own window manager;
                    // height keeps the value read earlier.
                    screenWidth = mDisplayMetrics.widthPixels;
                }
            }

            // For a 1080x2400 device this gives 1080; in multi-window the window width replaces
            // it.
            minDimension = Math.min(deviceWidth, deviceHeight);

            if (isMultiWindow)
                minDimension = screenWidth;

            dpi = displayMetrics.densityDpi;

            // density = minDimension / 1080, so 1440 gives about 1.333; tablets divide by 2652
            // instead, so 1600 gives about 0.603. An exception anywhere leaves later fields at
            // their previous values.
            density = minDimension / 1080.0f;

            if(isTablet())
                density = minDimension / 2652.0f;

        } catch (Exception e) {}
    }

    public static float getDpi() {
        return dpi;
    }

    public static float getScreenDiagonal() {
        return screenDiagonal;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getDisplayHeight() {
        return screenHeight;
    }

    public static boolean isTablet() {
        return tablet;
    }

    /**
     * Remeasures the device in multi-window, or when the stored size is not wider than tall. It
     * uses maximum window bounds on Android 11 and later and the real display size before that. If
     * the stored size is already wider than tall outside multi-window, it keeps the answer of the
     * measurement that stored it.
     */
    public static boolean checkTabletLayout(Context context, MainActivity mainActivity) {
        // On the first call both sides are 1, so this condition holds and a real measurement is
        // taken.
        if(isMultiWindow || deviceWidth <= deviceHeight) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mainActivity != null) {
                final WindowMetrics metrics = mainActivity.getWindowManager().getMaximumWindowMetrics();
                final Rect bounds = metrics.getBounds();
                deviceWidth = bounds.width();
                deviceHeight = bounds.height();
            } else {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                Point size = new Point();

                int screenWidth = 0;
                int screenHeight = 0;
                // getRealSize gives the full display size including system bar areas.
                display.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;

                deviceWidth = screenWidth;
                deviceHeight = screenHeight;
            }
        } else {
            return tablet;
        }

        int ww = deviceWidth;
        int hh = deviceHeight;
        // ratio of the longer side to the shorter side
        float ratio = hh > ww ? hh / (float)ww : ww / (float)hh;

        // Below 1.34 counts as a tablet: 1536x2048 gives 1.333 and is a tablet, 1080x2400 gives
        // 2.22 and is not.
        return ratio < 1.34f;
    }

    public static void setScreenDiagonal(float screenDiagonal) {
        ScreenMetrics.screenDiagonal = screenDiagonal;
    }

    public static void setDisplayHeightDp(float val) {
        displayHeightDp = val;
    }

    public static void setStatusBarHeight(float val) {
        // Zero means measure: it falls back to AndroidUtils.getStatusBarHeight on MainActivity's
        // instance, which itself returns 0 when the lookup fails.
        ScreenMetrics.statusBarHeight = val == 0.0f ? AndroidUtils.getStatusBarHeight(MainActivity.getInstance()) : val;
    }

    public static int getDefaultOffset() { return 0;}

    public static int dpToPx(float i)
    {
        // Input times 3 times density, truncated: density 1.0 maps 10 to 30 px, density 0.5 maps
        // 10 to 15.
        return (int)(i * 3 * density);
    }

    public static int getPixelWidth() {
        return ScreenMetrics.screenWidth;
    }
}
