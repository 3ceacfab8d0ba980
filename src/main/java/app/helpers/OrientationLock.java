/*
 * Forces an activity into portrait or landscape through setRequestedOrientation; each call
 * replaces the previously requested orientation.
 */
package app.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationLock {
    public static void lockPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void lockLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
