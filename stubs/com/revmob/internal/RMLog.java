/* Stand-in for the RevMob ad SDK's log. */
package com.revmob.internal;

import android.util.Log;

public class RMLog {

    public static void i(String message) {
        Log.i("RevMob", message);
    }
}
