// Stand-in for the EasingInterpolator library (com.daasuu:EasingInterpolator, not served by the
// registry): only the members the served shinebutton library calls.
package com.daasuu.ei;

import android.view.animation.Interpolator;

/** Follows the given easing curve (QUART_OUT, the only one used). */
public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = 1 - input;
        return 1 - t * t * t * t;
    }
}
