/* Stand-in for the RevMob ad SDK's banner: an empty view, since no ad network is reached. */
package com.revmob.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class RevMobBanner extends FrameLayout {

    public RevMobBanner(Context context) {
        super(context);
    }
}
