/*
 * Countdown dialog that shows each drawable in counts once, then dismisses itself and unmutes the
 * PlayerController. Showing starts the chain: showNextCount calls toPixels, and each animation's
 * end calls toPixels again with index advanced, until index reaches the length of counts.
 * Cancelling sets a flag that stops the chain and dismissal and rewinds the controller to track 0.
 */
package com.belbelor.kara.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.piano86.R;
import com.belbelor.kara.listener.PlayerController;
import com.belbelor.piano.view.BaseAnimDialog;
import com.evtania.util.DataUtil;

import lib.tan8.util.ConfigUtil;

public class CountDownDialog extends BaseAnimDialog{
    private ViewAnimator animator;
    private ImageView imageView;
    /**
     * Drawable resource ids, one per step.
     */
    private int[] counts = null;
    /**
     * Cursor into counts shared by the animation chain; toPixels reads it and ignores its
     * parameter.
     */
    private int index = 0;
    private PlayerController controller;
    private boolean cancelled = false;
    public CountDownDialog(Activity activity,int[] counts,PlayerController controller) {
        super(activity);
        this.counts = counts;
        this.controller = controller;

    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
         imageView = new ImageView(context);
         return imageView;
    }

    @Override
    public void onBindContentView(View contentView) {
        ImageView iv = (ImageView) contentView;
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public int getThemeResId() {

        // Turns dimming off as a side effect before returning the theme.
        setDimEnabled(false);
        return R.style.transparentFrameWindowStyle;
    }


    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getWindowAnimations() {
        // -1, the value CenterAnimLayoutDialog.show treats as no window animation.
        return -1;
    }


    @Override
    public int getDialogWidth() {
        // Width and height come from the down_count_size config, with 100 and 200 as defaults.
        return ConfigUtil.getInteger("down_count_size","width_dp",100);
    }

    @Override
    public int getDialogHeight() {
        return  ConfigUtil.getInteger("down_count_size","height_dp",200);
    }

    @Override
    public DialogInterface.OnShowListener getOnShowListener(){
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // With no counts, it unmutes and closes at once without animating.
                if(DataUtil.isEmptyInts(counts)){
                    controller.setMuted(false);
                    dialogInterface.dismiss();
                }else{
                    showNextCount();
                }
            }
        };
    }

    private void showNextCount() {
        toPixels(index);
    }
    public void toPixels(int i){
        // Runs on every step, including the final one that closes the dialog.
        controller.stop();
        // With three counts, indices 0 to 2 animate and index 3 closes; after a cancel, nothing
        // further is done here.
        if(index == counts.length){
            if(!cancelled){
                dialog.dismiss();
                controller.setMuted(false);

            }
        }else{

            imageView.setImageDrawable(activity.getResources().getDrawable(counts[index]));

            // Fades 0.5 to 1 and scales 0.5 to 1 about the centre for 280 ms, then fades out over
            // 50 ms from 280 ms; the set lasts 330 ms.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(0.5f,1);
            int durtion = 280;
            aa.setDuration(durtion);
            animationSet.addAnimation(aa);
            ScaleAnimation scaleAnimation =new ScaleAnimation(0.5f,1,0.5f,1,
                    Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(durtion);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation aa2 = new AlphaAnimation(1,0);

            int durtion2 = 50;
            aa2.setStartOffset(durtion);
            aa2.setDuration(durtion2);
            animationSet.addAnimation(aa2);
            // Not kept after the end, so the view returns to full alpha and scale before it is
            // hidden.
            animationSet.setFillAfter(false);
            animationSet.setStartOffset(0);
            animationSet.setDuration(durtion + durtion2);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden between steps, then the next step starts from the end callback, which
                    // makes each image follow the previous one.
                    imageView.setVisibility(View.INVISIBLE);
                    if(!cancelled) {
                        toPixels(++index);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imageView.startAnimation(animationSet);

        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Marks the countdown cancelled so the chain stops after the current image, and
                // rewinds to track 0.
                cancelled = true;
                if(animator != null) {
                    animator.cancel();
                }
                if(controller != null)
                    controller.setTrackIndex(0);
            }
        };
    }
}
