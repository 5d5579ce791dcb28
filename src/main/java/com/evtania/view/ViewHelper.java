/*
 * Each method forwards straight to the matching View property. Scales are multipliers, where 1
 * means unscaled, and pivots are in the view's own pixels.
 */
package com.evtania.view;

import android.view.View;

/**
 * Static access to a view's pivot and scale.
 */
public final class ViewHelper {

    public static float getScaleX(View view) {
        return view.getScaleX();
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }
}
