/*
 * Keeps process-wide interstitial and app-open ad objects in static fields and skips all ad setup
 * on a first run or when Lib.isVersion returns true. Until initInterstitial succeeds, the
 * interstitial queries return false and loadInterstitial does nothing. The initialized flag links
 * the two init paths: after initAppOpen has run, initInterstitial skips its own SDK
 * initialization.
 */
package ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import earth.wallpaper.EarthApplication;
import earth.wallpaper.Lib;
import earth.wallpaper.MainActivity;
import earth.wallpaper.WallpaperPrefs;
import earth.wallpaper.addons.AdManager.internal.AdInterstitial;
import earth.wallpaper.addons.AdManager.internal.AppOpenManager;

import java.util.Arrays;
import java.util.List;

public class AdsManager {

    /**
     * Null until initInterstitial succeeds; the accessors below read it into a local once and
     * treat null as no ad.
     */
    private static AdInterstitial interstitialManager;
    private static AppOpenManager appOpenManager;
    /**
     * Set by either init method; once true, initInterstitial does not call
     * AdInterstitial.initializeAds again.
     */
    private static boolean initialized = false;

    public static void initAppOpen(EarthApplication application) {
        if (WallpaperPrefs.FirstRunPref.isFirstRun(application.getBaseContext()) ||
                Lib.isVersion(application.getBaseContext())) {
            return;
        }
        AppOpenManager.initializeAds(application);
        appOpenManager = new AppOpenManager(application);
        initialized = true;
    }

    public static void initInterstitial(MainActivity activity) {
        if (WallpaperPrefs.FirstRunPref.isFirstRun(activity) ||
                Lib.isVersion(activity) || activity == null) {
            return;
        }
        // Each successful call replaces the previous interstitial object rather than reusing it.
        interstitialManager = new AdInterstitial(activity);
        if (!initialized) {
            AdInterstitial.initializeAds(activity);
            initialized = true;
        }
        WallpaperPrefs.FirstRunPref.isFirstRun(activity.getBaseContext());
        interstitialManager.loadAd();
    }

    public static boolean isInterstitialReady() {
        AdInterstitial temp = interstitialManager;
        return (temp != null && temp.isAdLoaded());
    }

    public static boolean showInterstitial() {
        AdInterstitial temp = interstitialManager;
        // False when no interstitial exists; otherwise the result of showAd.
        return (temp != null && temp.showAd());
    }

    public static void loadInterstitial() {
        AdInterstitial temp = interstitialManager;
        if (temp != null) {
            temp.reloadIfStale();
        }
    }

    /**
     * Writes the argument straight into AppOpenManager.showingAd and zeroes loadTime on the kept
     * manager, if initAppOpen created one.
     */
    public static void setAppOpenAllowed(boolean allow) {
        AppOpenManager.showingAd = allow;
        // showingAd is already set before this block. Any failure while resetting loadTime is
        // swallowed.
        try {
            AppOpenManager temp = appOpenManager;
            if (temp != null) {
                temp.loadTime = 0;
            }
        } catch (Exception e) {
        }
    }

    public static void initTestDevices() {
        List<String> testDeviceIds = Arrays.asList("2E07529777DB806C93FB8ED52F6E7BA2",
                "54BB567A75FE17F068B9976F9BD3925B",
                "F46064E256603A1D076C9A0812432F87",
                "56F95F4D56E199A480B04B7834B217F8",
                "E59DD0FCABF09AA91F9961170BC8404C",
                "75C8CF05C5DFAB2970CAA0841BDABAA3",
                "8877F0431C8ED5B14F37F4AF1A321775");
        // Registers the ids above as test devices through the Mobile Ads SDK's global request
        // configuration.
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }
}
