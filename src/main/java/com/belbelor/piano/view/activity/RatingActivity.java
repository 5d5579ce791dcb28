/*
 * Shows an animated prompt asking the user to rate the app, limited by a counter kept in
 * preferences. show() asks canShowRatingDialog whether to open and, if so, starts the activity
 * after a 1.5 second delay with a bottom-up transition. Once the screen is open, RatingAnimation
 * fills the stars and fires the shine button. The rating button opens the app store page, and both
 * close and back finish with a slide-down exit.
 */
package com.belbelor.piano.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.PermissionManager;
import com.belbelor.piano.navigator.ToAppStoreNavigator;
import com.evtania.util.SPUtil;

public class RatingActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.po_image2)
    ShineButton shineButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.dialog_rating, null);
        setContentView(contentView, R.color.white);
        // The bound fields are used right after setContentView, so they must already be bound when
        // it returns. The animation drives the bar's progress; it does not move the view.
        ratingBar.startAnimation(new RatingAnimation(ratingBar, shineButton));
        findViewById(R.id.rating_button).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public static void show(final Activity activity) {
        boolean canShow = canShowRatingDialog(new PermissionManager(activity));
        if (canShow) {
            // Handler() with no argument uses the calling thread's looper, so show must be called
            // from a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, RatingActivity.class));
                    activity.overridePendingTransition(R.anim.photo_dialog_in_anim_from_bottom_up, 0);
                }
            }, 1500);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rating_button) {
            // Opening the store leaves this screen open; only close or back finish it.
            new ToAppStoreNavigator(this).navigate();
        } else if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Close and back both come through here, so any exit plays the slide-down animation.
        super.finish();
        overridePendingTransition(0, R.anim.photo_dialog_out_anim_to_bottom_down);
    }

    /**
     * With full access it returns false and leaves the counter alone. Otherwise the counter, which
     * defaults to 1, goes up on each call while it is within 0..30, and the dialog shows when the
     * value read is a multiple of 7. Reads of 7, 14, 21 and 28 show it. After reading 30 the
     * stored value is 31, which is outside the range, so the dialog is not shown again and the
     * counter stops moving.
     */
    private static boolean canShowRatingDialog(PermissionManager permissionManager) {

        if (permissionManager.hasFullAccess()) return false;

        int ratingDialogCounter = SPUtil.getIntOrDefault("rating_dialog_counter", 1);
        boolean isAllowedCount = ratingDialogCounter >= 0 && ratingDialogCounter <= 30;

        if (!isAllowedCount) {
            return false;
        } else {
            boolean canShow = false;
            if (ratingDialogCounter % 7 == 0) {
                canShow = true;
            }
            SPUtil.putInt("rating_dialog_counter", ratingDialogCounter + 1);
            return canShow;
        }
    }


    // 循环点亮星星，满星时触发闪光按钮
    private class RatingAnimation extends Animation {

        RatingBar ratingBar;
        ShineButton shineButton;

        public RatingAnimation(RatingBar ratingBar, ShineButton shineButton) {
            this.ratingBar = ratingBar;
            this.shineButton = shineButton;
            // One pass takes 2 seconds at constant speed and repeats without end, but in practice
            // it stops once the bar is full; see applyTransformation.
            setDuration(2000);
            setInterpolator(new LinearInterpolator());
            setRepeatCount(-1);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Maps elapsed time onto progress: with a max of 10, time 0.45 gives round(4.5) = 5.
            // When progress reaches max, getRating equals the star count, so the next frame clears
            // the animation and the shine button is clicked only once.
            int rating = Math.round(interpolatedTime * ratingBar.getMax());
            if (ratingBar.getRating() == ratingBar.getNumStars()) {
                ratingBar.clearAnimation();
            } else {
                ratingBar.setProgress(rating);
                if (rating == ratingBar.getMax()) {
                    shineButton.performClick();
                }
            }
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return false;
        }
    }
}
