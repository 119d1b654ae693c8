package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener.
 */
public abstract class AdListener {

    /**
     * Unlike the SDK's listener, this stub has no load-failure callback.
     */
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
