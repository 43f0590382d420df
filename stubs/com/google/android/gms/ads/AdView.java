/*
 * Stand-in for Google Mobile Ads' banner view. There is no ad network here: every load reports
 * onAdFailedToLoad, later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is dropped here. The library's AdView keeps it and throws in loadAd if none was
     * set.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(() -> listener);
    }
}
