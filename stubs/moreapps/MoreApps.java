/*
 * Stand-in for the more-apps ad service. There is no ad network here: it only says so in a toast.
 */
package moreapps;

import android.content.Context;
import android.widget.Toast;

public class MoreApps {

    private final Context context;

    public MoreApps(Context context) {
        this.context = context;
    }

    public void showMoreApps() {
        Toast.makeText(context, "More apps are not available offline", Toast.LENGTH_SHORT).show();
    }
}
