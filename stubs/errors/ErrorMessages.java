package errors;

import android.content.Context;

import availability.ServicesAvailability;

/**
 * Stand-in for part of the map library's lifecycle code that this app vendors (see README:
 * stubs/); nothing in the app reaches it. The texts of the error view.
 */
public class ErrorMessages {
    public static String getErrorMessage(Context context, int status) {
        return status == ServicesAvailability.SERVICE_MISSING
                ? "This app needs services that are missing from this device."
                : "This app can't run its services on this device (error " + status + ").";
    }

    public static String getErrorButtonText(Context context, int status) {
        return status == ServicesAvailability.SERVICE_MISSING ? "Install" : "Retry";
    }
}
