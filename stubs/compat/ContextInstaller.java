package compat;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the store's on-demand module support (see README: stubs/): it would add the
 * installed modules' code and resources to a context. No module can be delivered here, so there
 * is nothing to add.
 */
public class ContextInstaller {
    public static boolean install(Application application) {
        return false;
    }

    public static boolean installActivity(Activity activity) {
        return false;
    }
}
