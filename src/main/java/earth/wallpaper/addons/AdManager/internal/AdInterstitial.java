/*
 * Manages one interstitial ad and ties it to the screen shape it was requested for, encoded as
 * pixel width minus display height. loadAd stores that shape in AdLeftSetting as the pending
 * request. When a load completes, onAdLoaded keeps the ad only if the shape still matches, then
 * records the shape in AdRightSetting and clears the pending value. reloadIfStale and showAd call
 * loadAd again when the kept ad no longer fits or none is ready. The static showingAd flag is
 * shared by every instance and is set by the show callbacks; showAd refuses to run while it is
 * true.
 */
package earth.wallpaper.addons.AdManager.internal;

import app.helpers.ScreenMetrics;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdsManager;

import earth.wallpaper.MainActivity;

import remove.fucking.ads.RemoveFuckingAds;

public class AdInterstitial {


    public AdInterstitial(Activity activity) {
        Log.d("AdInterstitial", "AdInterstitial");
        this.activity = activity;
    }

    private InterstitialAdLoadCallback loadCallback;
    /**
     * Volatile so that writes from the load and show callbacks are visible to any thread calling
     * isAdLoaded; null means no ad is ready.
     */
    volatile InterstitialAd interstitialAd = null;
    private final Activity activity;

    private AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Returns null only when failCount is exactly 3, which makes loadAd stop before recording a
     * request; every other count, including 4 and above, yields "0".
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

    /**
     * Registers test devices before initializing Mobile Ads; the completion listener ignores the
     * result.
     */
    public static void initializeAds(Activity activity) {
        AdsManager.initTestDevices();
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public void loadAd() {
        if(isAdLoaded()){
            return;
        }
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                // Example: on a 1080 by 2340 portrait screen this is -1260, but after rotating to
                // landscape it becomes 1260, so the comparison below fails and the ad is dropped.
                int w = ScreenMetrics.getPixelWidth() - ScreenMetrics.getDisplayHeight();

                Log.d("AdInterstitial", "AdInterstitial loading " + (w) + ", need " + AdLeftSetting.getSize());

                int needed = AdLeftSetting.getSize();
                // Clears the pending marker in both branches, so reloadIfStale treats the request
                // as finished.
                AdLeftSetting.setSize(0, 0);

                // Keep the ad only if the screen shape did not change while loading
                if (w == needed) {
                    interstitialAd = ad;

                    // Records the shape the kept ad belongs to; reloadIfStale compares the current
                    // screen against this value.
                    AdRightSetting.setSize(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight());
                } else {
                    interstitialAd = null;
                    AdRightSetting.setSize(0, 0);
                    // interstitialAd is null at this point, so isAdLoaded is false and the retry
                    // is not skipped.
                    loadAd();
                }
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AdInterstitial", "AdInterstitial loading filed" + AdLeftSetting.getSize());
                AdRightSetting.setSize(0, 0);
                AdLeftSetting.setSize(0, 0);

                interstitialAd = null;
                // After the third failure failCount reaches 3 and the recursive loadAd returns
                // early, which ends the retry chain; this class never resets the count.
                failCount++;
                loadAd();
            }
        };
        // The returned value is only checked for null.
        String adUnit = getFailureState();
        if (adUnit == null)
            return;
        createAdRequest();


        // Marks a request as pending with the current shape, which onAdLoaded compares against.
        AdLeftSetting.setSize(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight());

        AdRightSetting.setSize(0, 0);

        Log.d("AdInterstitial", "AdInterstitial loading " + AdLeftSetting.getSize());

        RemoveFuckingAds.a();



    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public static boolean showingAd = false;
    int failCount = 0;

    public void reloadIfStale()
    {
        if (!showingAd && isAdLoaded())
        {
            // Uses getScreenWidth and getScreenHeight rather than the pixel width and display
            // height recorded at load time; a kept ad survives only while this difference equals
            // the stored one.
            if((ScreenMetrics.getScreenWidth() - ScreenMetrics.getScreenHeight()) != AdRightSetting.getSize())
            {
                Log.d("AdInterstitial", "AdInterstitial reload");
                interstitialAd = null;
                loadAd();
            }
        }

        // Both markers are 0 after a failure, after showAd, or when width equals height; with no
        // ad held, this starts a new request.
        if(AdLeftSetting.getSize() == 0 && AdRightSetting.getSize() == 0 && interstitialAd == null){
            Log.d("AdInterstitial", "AdInterstitial reload");
            loadAd();
        }
    }

    /**
     * Returns false and starts a load when an ad is already on screen or none is ready; otherwise
     * attaches the show callbacks, fades in the overlay and clears both shape markers.
     */
    public boolean showAd() {

        if (showingAd || !isAdLoaded())
        {
            Log.d("AdInterstitial", "Can not show ad.");
            loadAd();
            return false;
        }

        FullScreenContentCallback adCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The ad and the shared flag are reset before loadAd, because loadAd skips
                        // its work while an ad is still held.
                        interstitialAd = null;
                        showingAd = false;
                        MainActivity.MainActivityHelper.openWallpaperPicker();
                        loadAd();
                        MainActivity.fadeOutAd();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Only the overlay is undone here; interstitialAd and showingAd keep their
                        // values, so the same ad stays loaded.
                        MainActivity.fadeOutAd();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped as soon as the ad shows, so the next load is
                        // not skipped.
                        interstitialAd = null;
                        showingAd = true;
                    }
                };
        interstitialAd.setFullScreenContentCallback(adCallback);

        MainActivity.fadeInAd();
        AdRightSetting.setSize(0, 0);
        AdLeftSetting.setSize(0, 0);
        RemoveFuckingAds.a();
        return true;
    }
}
