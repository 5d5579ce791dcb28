/*
 * Sets or clears a view's selected state (highlight, unhighlight) or its pressed state (press,
 * release); each call changes only that one flag.
 */
package com.evtania.util;

import android.view.View;

/**
 * Touch feedback of the keyboards' keys.
 */
public class UIUtils {

    public static void highlight(View view) {
        view.setSelected(true);
    }

    public static void unhighlight(View view) {
        view.setSelected(false);
    }

    public static void setViewPressed(View view) {
        view.setPressed(true);
    }

    public static void setViewReleased(View view) {
        view.setPressed(false);
    }
}
