package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the mobile ads SDK (see README: stubs/). Ads stay off in this app; nothing is
 * loaded or shown.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * Stored but never called here, unlike the SDK, which calls it when the ad is shown and
     * dismissed.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
