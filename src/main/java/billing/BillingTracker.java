/*
 * Covers the activity's content view with a full-size, half-transparent black layer that holds a
 * centred spinner, and takes it off again. The single layer is kept in the static overlay field,
 * so begin and end can be called from anywhere without passing a handle between them.
 */
package billing;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The busy indicator: a dimmed spinner over the whole activity that swallows touches from begin
 * until end. At most one is shown; a second begin replaces the first.
 */
public class BillingTracker {
    private static View overlay = null;

    public static void begin(Activity activity) {
        end();
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x80000000);
        // Being clickable makes the layer consume every touch, so views underneath get none while
        // it is shown.
        layer.setClickable(true);
        layer.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
    }

    public static void end() {
        // The parent check lets end run twice, or before any begin; a layer that is already
        // detached is simply forgotten.
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
