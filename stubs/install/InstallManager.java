package install;

import android.app.Activity;
import android.content.IntentSender;

import tasks.Task;

/**
 * Stand-in for the store's on-demand module installer (see README: stubs/). No module can be
 * delivered here: every install request fails.
 */
public class InstallManager {
    public Task<Integer> startInstall(InstallRequest request) {
        return Task.failed(new IllegalStateException("Modules " + request.modules + " can't be delivered here"));
    }

    /** No install session ever starts, so the listener never hears a state. */
    public void registerListener(InstallStateListener listener) {
    }

    public boolean startConfirmationDialogForResult(InstallSessionState state, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No install session is waiting for confirmation");
    }
}
