/*
 * Hosts the kara flow view over a touch mask, sized as a share of its LinearLayout parent next to
 * that parent's first child. A tap on the anchor view moves KaraConstant to its next level and
 * splits the heights again, and a configuration change does the same after a short delay. On the
 * player_start event it shows the waterfall tooltip once, and both closing that tooltip and not
 * showing it lead on to the bottom bar's close-sound tip. The constructors that take an anchor
 * view register with EventBus, and detaching unregisters.
 */
package com.belbelor.piano.view.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelor.constant.KaraConstant;
import com.belbelor.control.player.Player;
import com.belbelor.kara.view.KaraFlowMaskTouchView;
import com.belbelor.kara.view.KaraFlowView;
import com.belbelor.keyboard.RawPianoKeyboard;
import com.belbelor.piano.R;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.view.custom.BaseCustomView;

import it.sephiroth.android.library.tooltip.Tooltip;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlayKaraHolder
        extends FrameLayout
        implements View.OnClickListener, BaseCustomView, Tooltip.Callback
{
    private Context context;
    private Player player;
    private RawPianoKeyboard keyboard;
    public KaraFlowView flowView;
    public KaraFlowMaskTouchView maskTouchView;

    private View anchorView;
    private PlayBottomView bottomView;

    public PlayKaraHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setupFlowView();
    }

    public PlayKaraHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupFlowView();
    }

    public PlayKaraHolder(Context context, Player player, RawPianoKeyboard keyboard, View anchorView)
    {
        super(context);
        this.context = context;
        this.player = player;
        this.keyboard = keyboard;
        this.anchorView = anchorView;
        // Taps on the anchor reach onFlowTouched through onClick.
        this.anchorView.setOnClickListener(this);

        this.setupFlowView();

        EventBus.getDefault().register(this);
    }

    public PlayKaraHolder(Context context, Player player, RawPianoKeyboard keyboard, View anchorView, PlayBottomView bottomView)
    {
        this(context, player, keyboard, anchorView);
        this.bottomView = bottomView;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setupFlowView()
    {
        // With kara disabled no flow views are made and flowView stays null, which onFlowTouched
        // checks.
        if(!KaraConstant.enabled) return;
        flowView = new KaraFlowView(this.context, (byte) 1);
        flowView.decodeBitmap(R.drawable.piano_kara_game_backgroud_1, -1);
        maskTouchView = new KaraFlowMaskTouchView(context, player);
        player.flowPlayer.setFlowView(flowView);
        // -1 is MATCH_PARENT for both sides; the mask is added first, so the flow view is drawn
        // above it.
        addView(maskTouchView, -1,-1);
        addView(flowView, -1,-1);
    }

    private void onFlowTouched()
    {
        if (!KaraConstant.enabled) return;
        if (flowView != null) {
            // The keyboard becomes the flow view's position listener before the level changes.
            flowView.setGetRLPositionListener(keyboard);
            KaraConstant.cycleLevel();
            adjustLayout();
        }
    }

    protected void adjustLayout()
    {
        // Requires a LinearLayout parent whose first child is the pane that shares the height with
        // this view.
        LinearLayout layout = (LinearLayout) getParent();
        int h2 = layout.getHeight();
        View holder = layout.getChildAt(0);
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        // With a 1000 px parent, a level of 0.4 and an inverted level of 0.6, the first child gets
        // 600 px and this view 400 px; the casts drop any fraction.
        params.height = (int)(h2*KaraConstant.getInvertedLevel());
        holder.setLayoutParams(params);
        params = getLayoutParams();
        params.height = (int)(h2*KaraConstant.getLevel());
        setLayoutParams(params);
        requestLayout();
    }


    @Override
    public void onClick(View view)
    {
        onFlowTouched();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Waits 300 ms so the parent height is read after the new configuration has been laid out.
        this.postDelayed(this::adjustLayout, 300);
    }

    private Tooltip.ClosePolicy closePolicy = Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME;
    SharePreferencesManager preferences = new SharePreferencesManager();

    @Subscriber(tag = "player_start")
    public void showGuide(String s)
    {

        SharePreferencesManager preferences = new SharePreferencesManager();
        // Shown once: the preference is cleared right after show, and later player_start events go
        // straight to the bottom bar's tip. The tip points right of the anchor, appears after 2 s
        // and closes on a touch or after 7 s.
        if(preferences.shouldShowWaterfallTip()) {
            Tooltip.Builder tipBuilder = new Tooltip.Builder()
                    .anchor(anchorView, Tooltip.Gravity.RIGHT)
                    .withStyleId(R.style.ToolTipLayoutCustomStyle)
                    .closePolicy(closePolicy, 7000L)
                    .text(context.getResources(), R.string.water_fall_tip)
                    .withArrow(true)
                    .showDelay(2000L)
                    .withCallback(this)
                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
            Tooltip.TooltipView tipView = Tooltip.make(getContext(), tipBuilder.build());
            tipView.show();
            preferences.hideWaterfallTip();
        }
        else {
            if(bottomView != null) {
                bottomView.showCloseSoundTip();
            }
        }
    }

    @Override
    public void onTooltipClose(Tooltip.TooltipView tv, boolean byUser, boolean fromUser)
    {
        // Level 0 gives this view zero height, so closing the tip opens the flow 200 ms later
        // through the same path as a tap.
        if(KaraConstant.getLevel() == 0) {
            this.postDelayed(()->onFlowTouched(), 200);
        }

        // The close-sound tip follows only once this tip closes, so the two are not shown
        // together.
        if(bottomView != null) {
            bottomView.showCloseSoundTip();
        }
    }

    /**
     * Left empty, since only closing the tip matters here.
     */
    @Override
    public void onTooltipFailed(Tooltip.TooltipView tv)
    {

    }

    @Override
    public void onTooltipShown(Tooltip.TooltipView tv)
    {

    }

    @Override
    public void onTooltipHidden(Tooltip.TooltipView tv)
    {

    }
}
