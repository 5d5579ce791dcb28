// Stand-in for the AnimateHorizontalProgressBar library (com.daasuu.ahp, not served by the
// registry): only the members this app calls.
package com.daasuu.ahp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar that can move to a new progress with an animation. */
public class AnimateHorizontalProgressBar extends ProgressBar {
    private long animDuration = 1500;
    private ObjectAnimator progressAnimator;

    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setProgressWithAnim(int progress) {
        if (progressAnimator != null) progressAnimator.cancel();
        progressAnimator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        progressAnimator.setDuration(animDuration);
        progressAnimator.start();
    }
}
