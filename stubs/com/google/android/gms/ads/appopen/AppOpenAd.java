package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the mobile ads SDK (see README: stubs/). Ads stay off in this app; nothing is
 * loaded or shown.
 */
public class AppOpenAd {
    private FullScreenContentCallback callback;

    /**
     * The callback is stored but never called in this stub, which has no load or show; in the SDK
     * it hears the ad being shown and dismissed.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
