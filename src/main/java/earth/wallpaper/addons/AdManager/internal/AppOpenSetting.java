/*
 * Persists pixel width minus display height under "setting_size_app_l", the screen shape an
 * app-open ad was requested for. AppOpenManager writes it when loading and compares it before
 * showing.
 */
package earth.wallpaper.addons.AdManager.internal;

import app.helpers.PrefsStore;

import earth.wallpaper.MainActivity;

public class AppOpenSetting {

    public static int getSize(){
        MainActivity mainActivity = MainActivity.getInstance();

        // Returning 0 without an activity matches a freshly reset value, so callers cannot tell
        // the two cases apart.
        if(mainActivity == null) return 0;

        int savedApps = 0;
        try {
            savedApps = PrefsStore
                    .getIntPref(
                            mainActivity,
                            "earth.settingsv1",
                            "setting_size_app_l");
            // -1 means the value is missing: reset it
            if(savedApps == -1){
                savedApps = 0;
                AppOpenSetting.setSize(0, 0);
            }

        }catch (Exception ig){}

        return savedApps;
    }
    
    /**
     * Passing 0, 0 stores 0, which is how a failed app-open load resets the marker.
     */
    public static void setSize(int w, int h) {
        MainActivity mainActivity = MainActivity.getInstance();
        if(mainActivity == null) return;

        PrefsStore
                .putIntPref(
                        mainActivity,
                        "earth.settingsv1",
                        "setting_size_app_l",
                        w - h);
    }
}
