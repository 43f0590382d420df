/*
 * Stand-in for Google Mobile Ads' interstitial. There is no ad network here: every load reports
 * onAdFailedToLoad, later on the main thread, and nothing is ever loaded to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is dropped, so loadAd never throws for a missing one as the library's does.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
