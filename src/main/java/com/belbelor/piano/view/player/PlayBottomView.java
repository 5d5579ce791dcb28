/*
 * Bottom control bar of the piano player, built for one NewPlayerViewFiller and its player. Click
 * handlers send play/pause, mute, A-B repeat, speed, scale, sheet and settings taps to the player,
 * and the three popups report back through the ActionPopupListener methods. Most taps set
 * userTouched, which hideRunnable consumes to decide whether the bar may slide away, and a
 * page_touch event slides it back in. Visibility changes only through super.setVisibility, because
 * the override ignores outside calls. init registers with EventBus and onDetachedFromWindow
 * unregisters.
 */
package com.belbelor.piano.view.player;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.belbelor.control.player.Player;
import com.belbelor.piano.R;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.navigator.ToSheetNavigator;
import com.belbelor.piano.view.custom.BaseCustomView;

import it.sephiroth.android.library.tooltip.Tooltip;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlayBottomView
        extends FrameLayout
        implements BaseCustomView, ActionPopupListener
{
    @BindView(R.id.speed_button)
    TextView speedButton;
    @BindView(R.id.scale_button)
    TextView scaleButton;
    @BindView(R.id.ab_repeat_button)
    TextView repeatButton;
    @BindView(R.id.play_pause_view)
    PlayPauseView playButton;

    /**
     * The seek bar lives in the filler, not in this bar; it is hidden while the bar slides and
     * shown again when the slide ends.
     */
    private View seekBarView;

    @BindView(R.id.player_setting_layout)
    View mSettingButton;
    /**
     * Replaced on each repeat, speed or scale tap, so the listener callbacks and isAnyPopupShowing
     * only see the latest popup.
     */
    private PlayerPopupBuilder popupBuilder;

    public PlayBottomView(Context context, AttributeSet arrts, int x)
    {
        super(context,arrts,x);
        init();
    }

    public PlayBottomView(Context context, AttributeSet arrts)
    {
        super(context,arrts);
        init();
    }

    private NewPlayerViewFiller filler;
    Player player;

    public PlayBottomView(Context activity, NewPlayerViewFiller filler)
    {
        super(activity);
        this.filler = filler;
        this.player = this.filler.player;
        init();
    }

    /**
     * Set by user interaction and cleared by hideRunnable; a touch since the last run keeps the
     * bar up for one more run.
     */
    private boolean userTouched = false;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        userTouched = true;
        return super.onTouchEvent(event);
    }

    public void init()
    {
        // The layout is inflated into this frame before ButterKnife binds, because the bound views
        // come from it.
        inflate(getContext(), R.layout.view_palyer_bottom, this);

        setId(R.id.lblBottom);
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);

        // Looked up through the filler, so filler must already be set when init runs.
        seekBarView = filler.findViewById(R.id.play_seek_bar);
    }

    @OnClick(R.id.play_pause_view)
    public void onPlayButtonClick(View playButton)
    {

        userTouched = true;

        boolean todo = playButton.getTag() == null;

        setPlaying(todo);

        player.setLooping(todo);

    }

    @OnClick(R.id.player_mute_layout)
    public void onMuteClick(View button)
    {

        userTouched = true;
        // The icon and text colour follow the flag's value before the flip: true gives the white
        // look, false the blue one.
        boolean v = player.isLoopEnabled();
        ImageView muteImage = button.findViewById(R.id.mute_image);
        muteImage.setImageResource(v?R.drawable.player_bottom_cancel_jingyin: R.drawable.player_bottom_cancel_jingyin_blue);
        TextView muteButton = button.findViewById(R.id.mute_button);
        muteButton.setTextColor(getResources().getColor(v?R.color.white:R.color.color_blue_light));

        player.setLoopEnabled(!v);

    }

    @OnClick(R.id.player_interval_layout)
    public void onABRepeatClick(View button)
    {
        userTouched = true;
        popupBuilder = new PlayerPopupBuilder(getContext(), this);
        popupBuilder.createRepeatPopup().showAsPointer(button);
    }

    @OnClick(R.id.player_speed_layout)
    public void onSpeedClick(View button)
    {

        userTouched = true;
        popupBuilder = new PlayerPopupBuilder(getContext(), this);
        popupBuilder.createSpeedPopup().showAsPointer(button);
        // Filled after the popup is created, because createSpeedPopup binds the text view this
        // call writes to.
        popupBuilder.setSpeedText((float)player.ypadPlayer.speedRatio);
    }

    @OnClick(R.id.player_scale_layout)
    public void onScaleClick(View button)
    {

        userTouched = true;
        popupBuilder = new PlayerPopupBuilder(getContext(), this);
        popupBuilder.createScalePopup().showAsPointer(button);
        // The current sheet scale is shown as the starting value.
        popupBuilder.setScaleText(filler.sheetView.pages.scale);

    }

    @OnClick(R.id.to_sheet_layout)
    public void onToSheetClick(View button)
    {

        Score score = Score.sheetEntityToScore(this.filler.player.getSheetEntity());
        // Assumes the context is an Activity; the cast fails for any other context.
        ToSheetNavigator navigator = new ToSheetNavigator((Activity) getContext());
        navigator.setScore(score).navigate();

    }

    @OnClick(R.id.player_setting_layout)
    public void onSettingsClick(View view)
    {
        PlayerSettingBuilder.getInstance(getContext())
                .showAt(view);
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clears the shared settings popup and undoes the EventBus registration made in init, so
        // events stop reaching a detached bar.
        PlayerSettingBuilder.clearInstance();
        EventBus.getDefault().unregister(this);
    }


    public void setPlaying(boolean play)
    {
        if(play) {
            // A set tag means the bar is already playing, so repeated play requests do not call
            // play again.
            if(playButton.getTag() != null) {
                return;
            }
            playButton.setTag(this);
            playButton.play();
        }
        else {
            if(playButton.getTag() == null) {
                return;
            }
            playButton.setTag(null);
            playButton.pause();
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Ignored; only showBottom and hideRunnable change the visibility, through super.
    }

    @Override
    public void onRepeatStartClick(View view)
    {
        // Marks the A point, then refreshView redraws so the change shows.
        player.ypadPlayer.markLoopStart();
        player.refreshView();
    }

    @Override
    public void onRepeatEndClick(View view)
    {
        player.ypadPlayer.markLoopEnd();
        player.refreshView();
    }

    @Override
    public void onRepeatCancelClick(View view)
    {
        player.ypadPlayer.clearLoop();
        player.refreshView();
    }

    @Override
    public void onScaleAddClick(View view)
    {
        // Steps from the sheet's current scale: 1.0 gives 1.1, which goes to the player and is
        // shown as x 1.1.
        float value = (float) (filler.sheetView.pages.scale + 0.1);
        player.setPlaySpeed(value);
        popupBuilder.setScaleText(value);
    }

    @Override
    public void onScaleResetClick(View view)
    {
        float value = 1;
        player.setPlaySpeed(value);
        popupBuilder.setScaleText(value);
    }

    @Override
    public void onScaleMinusClick(View view)
    {
        float value = (float) (filler.sheetView.pages.scale -  0.1);
        player.setPlaySpeed(value);
        popupBuilder.setScaleText(value);
    }

    @Override
    public void onSpeedMinusClick(View view)
    {
        // Lower bound 0.1: at 0.15 a step gives 0.05, which is raised to 0.1.
        double value = player.ypadPlayer.speedRatio - (double) 0.1;
        if(value < 0.1) {
            value = 0.1;
        }
        // The label is updated before speedRatio is written, and both get the clamped value.
        popupBuilder.setSpeedText((float) value);
        player.ypadPlayer.speedRatio = value;
    }

    @Override
    public void onSpeedResetClick(View view)
    {
        double value = 1;
        player.ypadPlayer.speedRatio = value;
        popupBuilder.setSpeedText((float) value);
    }

    @Override
    public void onSpeedAddClick(View view)
    {
        // Upper bound 4: at 3.95 a step gives 4.05, which is cut to 4.
        double value = player.ypadPlayer.speedRatio + (double) 0.1;
        if(value > 4) {
            value = 4;
        }
        popupBuilder.setSpeedText((float) value);
        player.ypadPlayer.speedRatio = value;
    }

    @Subscriber(tag = "page_touch")
    public void showBottom(String o)
    {
        userTouched = true;
        // If the bar is already visible there is nothing to animate, but the touch is still
        // recorded so the next hide run is skipped.
        if(getVisibility() == VISIBLE) return;
        super.setVisibility(VISIBLE);
        // The slide runs on the parent view, so the parent moves as one; the filler's seek bar is
        // hidden during the slide and restored at its start.
        YoYo.with(Techniques.SlideInUp)
                .duration(animDuration)
                .onStart(new YoYo.AnimatorCallback()
                {
                    @Override
                    public void call(Animator animator)
                    {
                        if(seekBarView != null) {
                            seekBarView.setVisibility(GONE);
                        }
                    }
                })
                .onEnd(new YoYo.AnimatorCallback(){

                    @Override
                    public void call(Animator animator)
                    {
                        userTouched = true;
                        if(seekBarView != null) {
                            seekBarView.setVisibility(VISIBLE);
                        }
                        PlayBottomView.this.setVisibility(VISIBLE);
                    }
                })
                .playOn((View) getParent());

    }

    /**
     * Milliseconds for both the slide in and the slide out.
     */
    private static int animDuration = 800;

    /**
     * Each run keeps the bar up if there was a touch since the last run, a popup is open or the
     * player is not playing, and otherwise slides the parent down and hides the bar. The touch
     * flag is reset here, so a later run with no new touches can hide the bar.
     */
    Runnable hideRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            if(userTouched) {
                userTouched = false;
                PlayBottomView.this.setVisibility(VISIBLE);
                return;
            }
            if (isAnyPopupShowing()) {
                PlayBottomView.this.setVisibility(VISIBLE);
                return;
            }

            // A paused player keeps its controls visible.
            if(!player.isPlaying()) {
                PlayBottomView.this.setVisibility(VISIBLE);
                return;
            }

            YoYo.with(Techniques.SlideOutDown)
                    .duration(animDuration)
                    .onStart(new YoYo.AnimatorCallback()
                    {
                        @Override
                        public void call(Animator animator)
                        {
                            if(seekBarView != null) {
                                seekBarView.setVisibility(GONE);
                            }
                        }
                    })
                    .onEnd(new YoYo.AnimatorCallback(){

                        @Override
                        public void call(Animator animator)
                        {
                            // setVisibility is overridden to ignore its argument, so the bar is
                            // set GONE through super, which lets showBottom slide it back in.
                            PlayBottomView.super.setVisibility(GONE);
                            if(seekBarView != null) {
                                seekBarView.setVisibility(VISIBLE);
                            }
                        }
                    })
                    .playOn((View) getParent());
        }
    };

    private boolean isAnyPopupShowing()
    {
        // Checks the latest player popup and the settings popup, either of which blocks hiding.
        return  (this.popupBuilder != null && this.popupBuilder.isPopupShowing())
                || PlayerSettingBuilder.isPopupShowing();
    }

    public void showCloseSoundTip()
    {
        // Any failure while building or showing the tip is printed and ignored, so the bar keeps
        // working without it.
        try {
            SharePreferencesManager preferences = new SharePreferencesManager();
            Tooltip.ClosePolicy closePolicy = Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME;
            // Shown once, because the preference is cleared right after showing. The tip appears
            // after 2 s above the settings button and closes on any touch or after 8 s.
            if (preferences.shouldShowCloseSoundDelayTip()) {
                Tooltip.Builder builder = new Tooltip.Builder()
                        .anchor(mSettingButton, Tooltip.Gravity.TOP)
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .closePolicy(closePolicy, 8000L)
                        .text(this.getContext().getResources(), R.string.close_sound_delay_tip)
                        .withArrow(true)
                        .showDelay(2000L)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
                Tooltip.TooltipView tooltipView = Tooltip.make(getContext(), builder.build());
                tooltipView.show();
                preferences.hideCloseSoundDelayTip();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
