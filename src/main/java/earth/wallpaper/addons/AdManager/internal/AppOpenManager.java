/*
 * Loads and shows an app-open ad tied to the screen shape it was requested for, kept in
 * AppOpenSetting as pixel width minus display height. The constructor registers the instance for
 * both activity callbacks and process lifecycle events, and each process ON_START calls showAd,
 * which either reloads or attaches the show callbacks. A loaded ad counts as available for four
 * hours from loadTime. A load that completes while the splash screen is visible goes straight to
 * showAd. When an activity saves its state, the whole process is ended unless one of four
 * conditions holds.
 */
package earth.wallpaper.addons.AdManager.internal;

import app.helpers.LocationPermission;
import app.helpers.ScreenMetrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ads.AdsManager;

import earth.wallpaper.EarthApplication;
import earth.wallpaper.Lib;
import earth.wallpaper.MainActivity;
import earth.wallpaper.SplashScreen;
import earth.wallpaper.WallpaperPrefs.FirstRunPref;

import java.util.Date;

import remove.fucking.ads.RemoveFuckingAds;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public AppOpenManager(EarthApplication myApplication)
    {
        this.application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        // Adding the observer makes onStart run on each process ON_START, dispatched through
        // AppOpenManager_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AppOpenAd appOpenAd = null;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final EarthApplication application;

    private AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Null only at failCount 3; loadAd then returns before recording a shape, so the third failed
     * load ends the retry chain.
     */
    private String getFailureState() {
        switch (failCount) {
            case 0:
                return "0";
            case 1:
                return "0";
            case 2:
                return "0";
            case 3:
                return null;
            default:
                return "0";
        }
    }

    public static void initializeAds(EarthApplication application) {
        AdsManager.initTestDevices();
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
    public long loadTime = 0;

    /**
     * Example with hours = 4: the limit is 14,400,000 ms, so an ad loaded 3 h 59 min ago is
     * available and one loaded exactly 4 h ago is not.
     */
    private boolean isLoadedWithin(long hours) {
        Date dateNow = new Date();
        long dateDifference = (dateNow.getTime() - loadTime);
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }
    public int failCount = 0;
    public static boolean showingAd = false;

    public static void setShowingAd(boolean showing) {

    }

    public void loadAd() {
        if (isAdAvailable())
            return;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d("AppOpenManager", "load COMPLITE");
                appOpenAd = ad;
                // The timestamp is set only on success and is what isLoadedWithin measures
                // against.
                loadTime = (new Date()).getTime();
                try {
                    // Exceptions from the splash check or from showAd are swallowed, so they do
                    // not propagate out of the load callback.
                    if(SplashScreen.isSplashVisible())
                        showAd();
                } catch (Exception ignored){

                }
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AppOpenManager", "load ERROR");
                failCount++;


                AppOpenSetting.setSize(0,0);
                loadAd();
            }
        };
        String adUnit = getFailureState();

        if (adUnit == null)
            return;
        createAdRequest();
        // Both branches call the same method and differ only in the portrait or landscape log
        // message.
        if(ScreenMetrics.getPixelWidth() < ScreenMetrics.getDisplayHeight()) {
            RemoveFuckingAds.a();
            Log.d("AppOpenManager", "load PORTRAIT");
        }
        else{
            RemoveFuckingAds.a();
            Log.d("AppOpenManager", "load LANDSCAPE");
        }


        // Remember the screen shape the ad was requested for
        AppOpenSetting.setSize(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight());
    }
    public boolean isAdAvailable() {
        // Requires both a held ad and a load under four hours old; a stale ad lets loadAd go on to
        // a new request.
        return appOpenAd != null && isLoadedWithin(4);
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even if a different activity was current.
        currentActivity = null;
    }
    @Override
    public void onActivityPaused(Activity activity) {

    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Each early return keeps the process alive: while a wallpaper is being launched, while a
        // location permission request is pending, on first run, or when Lib.isVersion reports
        // true. Otherwise finishAffinity closes the task's activities and System.exit ends the
        // process.
        if(MainActivity.launchingWallpaper){
            return;
        }

        if(LocationPermission.permissionRequested){
            return;
        }

        if(FirstRunPref.isFirstRun(activity)){
            return;
        }

        if(Lib.isVersion(activity)){
            return;
        }
        activity.finishAffinity();
        System.exit(0);
    }
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) {

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        // Runs when the app as a whole comes to the foreground, not on every activity start.
        showAd();
    }
    private Activity currentActivity;
    public void showAd() {
        // When nothing can be shown a load is started instead, so a later ON_START can show the
        // result.
        if (showingAd || !isAdAvailable())
        {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
            return;
        }

        // Screen shape changed since loading, so the ad has to be requested again
        if(AppOpenSetting.getSize() != (ScreenMetrics.getPixelWidth() - ScreenMetrics.getDisplayHeight()))
        {
            Log.d("AppOpenManager", "Need reload show ad. (" + AppOpenSetting.getSize() + " :: " + (ScreenMetrics.getPixelWidth() - ScreenMetrics.getDisplayHeight())+")" );
            appOpenAd = null;
            loadAd();
            return;
        }

        Log.d("AppOpenManager", "Will show ad.");

        // The overlay is faded in before the callbacks are attached; dismissal or a failed show
        // fades it out again.
        MainActivity.fadeInAd();

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MainActivity.fadeOutAd();
                        // Clearing the ad lets the next loadAd proceed, since isAdAvailable is
                        // then false.
                        appOpenAd = null;
                        try {
                            // Errors from the splash fade-out, including a missing MainActivity
                            // instance, are ignored.
                            MainActivity.getInstance().getSplash().fadeOut(true,0);
                        }catch (Exception ig){}
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MainActivity.fadeOutAd();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // This class sets the flag here and nowhere else; while it is true, showAd
                        // only starts loads.
                        showingAd = true;
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);


        RemoveFuckingAds.a();
    }
}
