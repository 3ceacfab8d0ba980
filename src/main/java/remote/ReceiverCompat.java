/*
 * Registers broadcast receivers through one entry point that chooses between the flagged and
 * unflagged Context.registerReceiver overloads based on VersionCompat.
 */
package remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class ReceiverCompat extends androidx.core.content.ContextCompat {

    @Deprecated
    @ResultIgnorabilityUnspecified
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Where receiver flags exist, registers as exported. Older releases use the two-argument
        // form.
        if (VersionCompat.isReceiverFlagsSupported()) {
            return context.registerReceiver(receiver, filter, VersionCompat.isReceiverFlagsSupported() ? Context.RECEIVER_EXPORTED : 0);
        }
        // Like the flagged call, returns the sticky intent matching the filter, or null.
        return context.registerReceiver(receiver, filter);
    }
}
