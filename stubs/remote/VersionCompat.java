package remote;

import android.os.Build;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Receiver export flags exist from Android 13 on.
 */
public final class VersionCompat {
    public static boolean isReceiverFlagsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
