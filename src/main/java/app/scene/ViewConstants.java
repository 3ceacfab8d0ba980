/*
 * Fixed zoom and sensitivity values used by the scene code. Only getTouchSensitivity and
 * getSpinFactor depend on the device, and both return smaller values on tablets.
 */
package app.scene;

import app.helpers.ScreenMetrics;

public class ViewConstants {
    /**
     * Linear in zoom, equal to 5.8 minus zoom, so zoom 2 gives 3.8 and zoom 5.8 gives 0.
     */
    public static float getZoomOffset(float zoom) {
        return (getNearZoom() + 1.5f) - (1.0f) * zoom;
    }
    public static float getNearZoom() {
        return 4.3f;
    }
    public static float getMidZoom() {
        return 3.9f;
    }
    public static float getFarZoom() {
        return 3.6f;
    }
    public static float getMinZoom() {
        return 2.0f;
    }
    public static float getPanZoomMin() {
        return 2.4f;
    }
    public static float getPanZoomMax() {
        return 2.2f;
    }
    public static float getPanZoomLimit() {
        return 2.4f;
    }
    public static float getTouchSensitivity() {
        if (ScreenMetrics.isTablet()) {
            return 0.3f;
        } else {
            return 0.5f;
        }
    }
    public static float getSpinFactor() {
        if (ScreenMetrics.isTablet()) {
            return 0.46f;
        }
        else {
            return 0.658f;
        }
    }
}
