/*
 * An image button whose visibility changes are animated. Showing makes it visible, zooms it in and
 * then may show a tooltip; hiding zooms it out and only then hides it. The view tag holds the most
 * recently requested visibility, so a zoom-out that finishes after a newer request does not apply.
 * The tooltip appears once per stored SharePreferencesManager flag, which is cleared right after
 * showing.
 */
package com.belbelor.piano.view.player;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.belbelor.piano.R;
import com.belbelor.piano.data.SharePreferencesManager;

import it.sephiroth.android.library.tooltip.Tooltip;

public class FollowButton extends AppCompatImageButton {

    private Tooltip.TooltipView tooltipView;

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(final int visibility) {
        // The previous request is read before the tag is overwritten, so a pending hide can be
        // told apart from a settled state.
        final Object previous = getTag();
        setTag(visibility);
        // An unchanged visibility returns here, unless a different request (a hide still
        // animating) came before, so the zoom animation is not replayed.
        if (visibility==getVisibility() && (previous == null || previous.equals(visibility)))
            return;
        if (visibility == View.VISIBLE) {
            // It becomes visible first so the zoom-in can be seen.
            super.setVisibility(visibility);
            YoYo.with(Techniques.ZoomIn).duration(300).onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    showTooltip();
                }
            }).playOn(this);
        } else {
            // While the tooltip is on screen, hide requests play no animation, though the tag
            // already holds the hidden value.
            if (tooltipView != null && tooltipView.isShown())
                return;
            YoYo.with(Techniques.ZoomOut).duration(300).onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    // E.g. a hide followed by a show within 300 ms leaves VISIBLE in the tag, so
                    // this zoom-out end does not hide the button.
                    if (Integer.valueOf(visibility).equals(getTag()))
                        FollowButton.super.setVisibility(visibility);
                }
            }).playOn(this);
        }
    }

    public void showTooltip() {
        final SharePreferencesManager manager = new SharePreferencesManager();
        if (manager.shouldShowLocationTip()) {
            // The tooltip anchors to the right, waits 2 s, and closes on any touch (which it
            // consumes) or after 7 s.
            tooltipView = Tooltip.make(this.getContext(),
                    new Tooltip.Builder().anchor(this, Tooltip.Gravity.RIGHT)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 7000)
                            .text(getContext().getResources(), R.string.follow_button_tip_string).withArrow(true)
                            .showDelay(2000L).floatingAnimation(Tooltip.AnimationBuilder.DEFAULT).build());
            tooltipView.show();
            // The flag is cleared as soon as the tooltip is shown, so later zoom-ins skip it.
            manager.hideLocationTip();
        }
    }
}
