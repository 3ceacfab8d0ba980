package compat;

import android.app.Application;

/**
 * Stand-in for the store's on-demand module support (see README: stubs/): the application base
 * class. No module can be delivered here, so it is a plain Application.
 */
public class BaseApplication extends Application {
}
