package com.evtania.util;

import android.view.animation.Animation;

public class AnimFactory {

    /**
     * An animation listener for callers that only care about start and end.
     */
    public static abstract class AnimationStartEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
