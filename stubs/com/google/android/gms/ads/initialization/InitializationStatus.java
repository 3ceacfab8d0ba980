package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the mobile ads SDK (see README: stubs/). Ads stay off in this app; nothing is
 * loaded or shown.
 */
public interface InitializationStatus {
}
