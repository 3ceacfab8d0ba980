/*
 * Installs ContextInstaller on the application right after its base context is attached, then
 * initializes app-open ads in onCreate.
 */
package earth.wallpaper;

import android.content.Context;

import ads.AdsManager;

import compat.BaseApplication;
import compat.ContextInstaller;

public class EarthApplication extends BaseApplication {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        ContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdsManager.initAppOpen(this);
    }
}
