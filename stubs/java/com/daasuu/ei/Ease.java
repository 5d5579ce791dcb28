// Stand-in for the EasingInterpolator library (com.daasuu:EasingInterpolator, not served by the
// registry): only the members the served shinebutton library calls.
package com.daasuu.ei;

/** Easing curves. */
public enum Ease {
    /** Quartic ease-out: 1 - (1 - t)^4. */
    QUART_OUT
}
