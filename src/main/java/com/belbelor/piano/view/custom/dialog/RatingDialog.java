/*
 * On a click, dismisses the held dialog if there is one and navigates with ToAppStoreNavigator
 * from whichever Activity it can find; a static helper opens RatingActivity. A private animation
 * moves a rating bar's progress from zero to its maximum and clicks a shine button when it gets
 * there.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.navigator.ToAppStoreNavigator;
import com.belbelor.piano.view.activity.RatingActivity;
import com.belbelor.piano.view.custom.CusShineButton;

public class RatingDialog implements View.OnClickListener {
    Activity activity;
    private MaterialDialog dialog;

    public static String counterKey = "rating_dialog_counter";

    public static void openRatingPage(Activity a){
        RatingActivity.show(a);
    }


    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Activity target = activity;
        // Falls back to the clicked view's context when no activity is set, and navigates nowhere
        // if that context is not an Activity either.
        if (target == null && v.getContext() instanceof Activity) {
            target = (Activity) v.getContext();
        }
        if (target != null) {
            new ToAppStoreNavigator(target).navigate();
        }
    }


    private class RatingAnimation extends Animation{

        CusShineButton shineButton;
        RatingBar ratingBar;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Maps animation time 0..1 onto the bar's progress range; with max 10, time 0.44 gives
            // round(4.4) = 4.
            int ratingStart = Math.round(interpolatedTime*(ratingBar.getMax()));
            // Once the bar already shows all its stars the animation is cleared and progress is no
            // longer rewritten.
            if(ratingBar.getRating() == ratingBar.getNumStars()){
                ratingBar.clearAnimation();
                return;
            }
            ratingBar.setProgress(ratingStart);
            // Reaching full progress clicks the shine button, so its effect plays at the end of
            // the fill.
            if(ratingStart == ratingBar.getMax()){
                shineButton.performClick();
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
