/*
 * Stand-in for the support library's PopupMenu, which is not served whole: it hands on to the
 * platform's android.widget.PopupMenu.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Subclassing the platform PopupMenu lets ShadowPopupMenu record it. The support library's own
 * PopupMenu does not extend the platform class and also has a two-argument constructor.
 */
public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }
}
