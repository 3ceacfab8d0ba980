package install;

import android.content.Context;

/**
 * Stand-in for the store's on-demand module installer (see README: stubs/). No module can be
 * delivered here: every install request fails.
 */
public class InstallManagerFactory {
    public static InstallManager create(Context context) {
        return new InstallManager();
    }
}
