// Stand-in for the ViewAnimator library (com.github.florent37:viewanimator, not served by the
// registry): only the members this app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an animation chain: its builders' animators run together in an AnimatorSet; when it
 * ends, the next step starts.
 */
public class ViewAnimator {
    private static final long DEFAULT_DURATION = 3000;

    private final List<AnimationBuilder> animationList = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private Interpolator interpolator;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private ViewAnimator prev;
    private ViewAnimator next;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        animationList.add(builder);
        return builder;
    }

    AnimationBuilder thenAnimate(View... views) {
        ViewAnimator nextAnimator = new ViewAnimator();
        this.next = nextAnimator;
        nextAnimator.prev = this;
        return nextAnimator.addAnimationBuilder(views);
    }

    void duration(long duration) {
        this.duration = duration;
    }

    void interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    void onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
    }

    void onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
    }

    /** Starts the chain from its first step. */
    public ViewAnimator start() {
        if (prev != null) {
            prev.start();
            return this;
        }
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : animationList) animators.addAll(builder.createAnimators());
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        if (interpolator != null) animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
                if (next != null) {
                    next.prev = null;
                    next.start();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    /** Stops this step and drops the steps after it. */
    public void cancel() {
        ViewAnimator dropped = next;
        next = null;
        if (animatorSet != null) animatorSet.cancel();
        if (dropped != null) dropped.cancel();
    }
}
