// Stand-in for the target-tooltip library (it.sephiroth.android.library.tooltip, not served by the
// registry): only the members this app calls.
package it.sephiroth.android.library.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text bubble shown beside an anchor view, over the anchor's window, until the close policy's
 * timeout ends or the user touches the screen.
 */
public class Tooltip {

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    public enum Gravity {
        RIGHT, TOP
    }

    /** When the tooltip closes: any touch on the screen closes it and is consumed. */
    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy();

        private ClosePolicy() {
        }
    }

    /** The bubble's floating motion: back and forth by radius pixels, each way in duration ms. */
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400);

        private final int radius;
        private final long duration;

        private AnimationBuilder(int radius, long duration) {
            this.radius = radius;
            this.duration = duration;
        }
    }

    public interface Callback {
        void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView tooltip);

        void onTooltipShown(TooltipView tooltip);

        void onTooltipHidden(TooltipView tooltip);
    }

    public interface TooltipView {
        void show();

        boolean isShown();
    }

    public static class Builder {
        private View anchor;
        private Gravity gravity = Gravity.TOP;
        private int styleId;
        private long closeDelay;
        private CharSequence text;
        private long showDelay;
        private Callback callback;
        private AnimationBuilder floatingAnimation;

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** A style of TextView attributes (android:background, android:textColor, android:padding...). */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        /** Closes on touch by the policy, or after closeDelay ms when that is above 0. */
        public Builder closePolicy(ClosePolicy policy, long closeDelay) {
            this.closeDelay = closeDelay;
            return this;
        }

        public Builder text(Resources res, int resId) {
            this.text = res.getString(resId);
            return this;
        }

        /** The bubble is drawn without an arrow here. */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder showDelay(long delay) {
            this.showDelay = delay;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            this.floatingAnimation = animation;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /** A transparent layer over the window that holds the bubble and catches touches. */
    private static class TooltipViewImpl extends FrameLayout implements TooltipView {
        private final Builder builder;
        private final TextView bubble;
        private ObjectAnimator floating;

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            // In this stub only TextView attributes in the style take effect; the library's own
            // tooltip attributes in that style are not read.
            bubble = new TextView(context, null, 0, builder.styleId);
            bubble.setText(builder.text);
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void show() {
            builder.anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View root = builder.anchor.getRootView();
                    if (!builder.anchor.isAttachedToWindow() || !(root instanceof ViewGroup) || getParent() != null) {
                        if (builder.callback != null) builder.callback.onTooltipFailed(TooltipViewImpl.this);
                        return;
                    }
                    ((ViewGroup) root).addView(TooltipViewImpl.this,
                            new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    if (builder.floatingAnimation != null) {
                        String property = builder.gravity == Gravity.TOP ? "translationY" : "translationX";
                        floating = ObjectAnimator.ofFloat(bubble, property, 0, builder.floatingAnimation.radius);
                        floating.setDuration(builder.floatingAnimation.duration);
                        floating.setRepeatCount(ValueAnimator.INFINITE);
                        floating.setRepeatMode(ValueAnimator.REVERSE);
                        floating.start();
                    }
                    if (builder.closeDelay > 0) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                close(false, false);
                            }
                        }, builder.closeDelay);
                    }
                    if (builder.callback != null) builder.callback.onTooltipShown(TooltipViewImpl.this);
                }
            }, builder.showDelay);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] anchorAt = new int[2];
            int[] selfAt = new int[2];
            builder.anchor.getLocationInWindow(anchorAt);
            getLocationInWindow(selfAt);
            int x = anchorAt[0] - selfAt[0];
            int y = anchorAt[1] - selfAt[1];
            int w = bubble.getMeasuredWidth();
            int h = bubble.getMeasuredHeight();
            if (builder.gravity == Gravity.RIGHT) {
                x += builder.anchor.getWidth();
                y += (builder.anchor.getHeight() - h) / 2;
            } else {
                x += (builder.anchor.getWidth() - w) / 2;
                y -= h;
            }
            bubble.layout(x, y, x + w, y + h);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                boolean inside = event.getX() >= bubble.getLeft() && event.getX() < bubble.getRight()
                        && event.getY() >= bubble.getTop() && event.getY() < bubble.getBottom();
                close(true, inside);
            }
            return true;
        }

        private void close(boolean fromUser, boolean containsTouch) {
            if (getParent() == null) return;
            if (floating != null) floating.cancel();
            if (builder.callback != null) builder.callback.onTooltipClose(this, fromUser, containsTouch);
            ((ViewGroup) getParent()).removeView(this);
            if (builder.callback != null) builder.callback.onTooltipHidden(this);
        }
    }
}
