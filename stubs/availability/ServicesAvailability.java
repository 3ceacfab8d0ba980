package availability;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for part of the map library's lifecycle code that this app vendors (see README:
 * stubs/); nothing in the app reaches it. The store's services can't be had here, so they are always missing, and nothing can install
 * them.
 */
public class ServicesAvailability {
    /** The status of services that are not installed. */
    public static final int SERVICE_MISSING = 1;
    private static final ServicesAvailability instance = new ServicesAvailability();

    public static ServicesAvailability getInstance() {
        return instance;
    }

    public int checkAvailability(Context context) {
        return SERVICE_MISSING;
    }

    public Intent getErrorResolutionIntent(Context context, int status, String tracking) {
        return null;
    }
}
