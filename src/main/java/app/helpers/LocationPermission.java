/*
 * Runs the fine-location permission flow for one stored activity through a lazily created
 * singleton. setActivity must come first; until then instance is null and each static method's
 * catch turns the null dereference into a no-op or false. requestLocationPermission stores grant
 * and deny callbacks under a request code, then requests directly, shows a rationale dialog first,
 * or runs the grant callback when access already exists. The activity must forward its permission
 * result to onPermissionResult, which starts the matching stored callback on a new thread.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import earth.wallpaper.R;

import java.util.HashMap;

public class LocationPermission {
    private static LocationPermission instance;

    private Activity activity = null;
    /**
     * Callbacks are keyed by request code; a later request with the same code replaces them, and
     * nothing here removes entries.
     */
    private HashMap<Integer, Runnable> grantCallbacks = new HashMap<>();
    private HashMap<Integer, Runnable> denyCallbacks = new HashMap<>();

    /**
     * Set just before a direct system request; the rationale-dialog path does not set it, and
     * nothing shown here resets it.
     */
    public static volatile boolean permissionRequested = false;

    public static boolean hasLocationPermission() {
        boolean granted = false;
        try {
            // Any exception, including a missing instance or activity, leaves the result false.
            int result = instance.activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if(result == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        return granted;
    }

    public static void setActivity(Activity activity) {
        if(instance == null) {
            instance = new LocationPermission();
        }
        // Replaces the activity on every call, so later requests and dialogs use the latest one.
        instance.activity = activity;
    }

    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only the first result is checked; an empty array throws, is caught, and no callback
            // runs, while a null array takes the deny branch.
            if(grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (instance.grantCallbacks.containsKey(requestCode)) {
                    Runnable runnable = instance.grantCallbacks.get(requestCode);
                    // Callbacks run on a new background thread, so any UI work they do has to be
                    // posted to the main thread, for example through AndroidUtils.runOnMainThread.
                    if (runnable != null)
                        new Thread(runnable).start();
                }
            } else {
                if (instance.denyCallbacks.containsKey(requestCode)) {
                    Runnable runnable = instance.denyCallbacks.get(requestCode);
                    if (runnable != null)
                        new Thread(runnable).start();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    private static void requestPermission(final String permission, String message, String okString,
                                          String cancelString, final int requestCode,
                                          final Runnable grantCallback, final Runnable denyCallback) {
        try {

            // Stored before the check so onPermissionResult can find them once the system prompt
            // closes; a null callback leaves any earlier entry for that code in place.
            if(grantCallback != null)
                instance.grantCallbacks.put(requestCode, grantCallback);
            if(denyCallback != null)
                instance.denyCallbacks.put(requestCode, denyCallback);

            if (ContextCompat.checkSelfPermission(instance.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // When no rationale is needed, as on a first request or after the user chose not
                // to be asked again, the system prompt is requested directly; otherwise the
                // explanation dialog comes first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(instance.activity, permission)) {
                    LocationPermission.permissionRequested = true;
                    ActivityCompat.requestPermissions(instance.activity, new String[]{permission}, requestCode);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance.activity, AndroidUtils.getDialogThemeId());
                    builder.setMessage(message);
                    builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // OK issues the same request with the same code, so the answer
                                // reaches the stored callbacks.
                                ActivityCompat.requestPermissions(instance.activity, new String[]{permission}, requestCode);
                            } catch (Exception | OutOfMemoryError e) {}
                        }
                    });
                    builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if(denyCallback != null) {
                                    // Cancel runs the deny callback directly, without going
                                    // through onPermissionResult.
                                    new Thread(denyCallback).start();
                                }
                            } catch (Exception | OutOfMemoryError e) { }
                        }
                    });
                    // Not cancelable, so the dialog closes only through one of its two buttons and
                    // one of the paths above always follows.
                    builder.setCancelable(false);
                    AlertDialog builderStart = builder.create();
                    builderStart.show();
                }
            }
            else {
                if(grantCallback != null) {
                    // Already granted: no request is made and the grant callback starts at once on
                    // a new thread.
                    new Thread(grantCallback).start();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public static void requestLocationPermission(final Runnable grantCallback, final Runnable denyCallback) {
        try {
            Resources res = instance.activity.getResources();
            // The request code 0xf05e ties the system result to the callbacks stored under it.
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, res.getString(R.string.key_permission_message_location), res.getString(R.string.key_permission_ok), res.getString(R.string.key_permission_cancel), 0xf05e, grantCallback, denyCallback);
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
