/*
 * Stand-in for the RevMob ad SDK. There is no ad network here: a banner is an empty view, and a
 * fullscreen ad tells its listener, later on the main thread, that no ad was received.
 */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.banner.RevMobBanner;

public class RevMob {

    public static RevMob start(Activity activity) {
        return new RevMob();
    }

    /**
     * The listener is ignored, so onRevMobSessionIsStarted never fires, unlike in RevMob.
     */
    public static RevMob startWithListener(Activity activity, RevMobAdsListener listener) {
        return new RevMob();
    }

    public void setTestingMode(RevMobTestingMode mode) {
    }

    public RevMobBanner createBanner(Activity activity) {
        return new RevMobBanner(activity);
    }

    public RevMobBanner createBanner(Activity activity, RevMobAdsListener listener) {
        return new RevMobBanner(activity);
    }

    public void showFullscreen(Activity activity) {
    }

    public void showFullscreen(Activity activity, final RevMobAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobAdNotReceived("No ad available");
            }
        });
    }
}
