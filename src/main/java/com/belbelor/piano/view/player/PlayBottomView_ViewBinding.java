/*
 * Connects a PlayBottomView to the views inside a source view. It fills the target's view fields
 * and sets a click listener on each of seven views, and each listener forwards to the matching
 * handler. unbind reverses this once, clearing four button fields and removing every listener; a
 * second call throws.
 */
package com.belbelor.piano.view.player;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.belbelor.piano.R;

public class PlayBottomView_ViewBinding
        implements Unbinder
{
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PlayBottomView target;

    /**
     * Each clickable view is held so unbind can remove its listener.
     */
    private View playButtonView;
    private View settingLayout;
    private View muteLayout;
    private View intervalLayout;
    private View speedLayout;
    private View scaleLayout;
    private View toSheetLayout;

    @UiThread
    public PlayBottomView_ViewBinding(final PlayBottomView target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted text names the field in that error.
        target.scaleButton = Utils.findRequiredViewAsType(source, R.id.scale_button, "field 'scaleButton'", TextView.class);
        target.speedButton = Utils.findRequiredViewAsType(source, R.id.speed_button, "field 'speedButton'", TextView.class);
        target.repeatButton = Utils.findRequiredViewAsType(source, R.id.ab_repeat_button, "field 'repeatButton'", TextView.class);

        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast to PlayPauseView.
        View view = Utils.findRequiredView(source, R.id.play_pause_view, "field 'playButton' and method 'onPlayButtonClick'");
        target.playButton = Utils.castView(view, R.id.play_pause_view, "field 'playButton'", PlayPauseView.class);
        playButtonView = view;
        // DebouncingOnClickListener drops further debounced clicks until the main thread posts its
        // re-enable, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPlayButtonClick(p0);
            }
        });

        // Assigned to both the holder field and the target's mSettingButton, which the close-sound
        // tooltip anchors to.
        settingLayout = target.mSettingButton = Utils.findRequiredView(source, R.id.player_setting_layout, "field 'mSettingButton' and method 'onSettingsClick'");
        settingLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onSettingsClick(p0);
            }
        });


        // Views bound only for a method keep no field on the target; this holder keeps them so
        // unbind can reach them.
        muteLayout = Utils.findRequiredView(source, R.id.player_mute_layout, "method 'onMuteClick'");
        muteLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onMuteClick(p0);
            }
        });

        intervalLayout = Utils.findRequiredView(source, R.id.player_interval_layout, "method 'onABRepeatClick'");
        intervalLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onABRepeatClick(p0);
            }
        });

        speedLayout = Utils.findRequiredView(source, R.id.player_speed_layout, "method 'onSpeedClick'");
        speedLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onSpeedClick(p0);
            }
        });

        scaleLayout = Utils.findRequiredView(source, R.id.player_scale_layout, "method 'onScaleClick'");
        scaleLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onScaleClick(p0);
            }
        });

        toSheetLayout = Utils.findRequiredView(source, R.id.to_sheet_layout, "method 'onToSheetClick'");
        toSheetLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onToSheetClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        PlayBottomView target = this.target;
        // Reading and nulling target up front makes a second unbind throw instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playButton = null;
        target.speedButton = null;
        target.scaleButton = null;
        target.repeatButton = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the views no
        // longer reach it.
        this.playButtonView.setOnClickListener(null);
        this.playButtonView = null;

        this.settingLayout.setOnClickListener(null);
        this.settingLayout = null;

        this.muteLayout.setOnClickListener(null);
        this.muteLayout = null;

        this.intervalLayout.setOnClickListener(null);
        this.intervalLayout = null;

        this.speedLayout.setOnClickListener(null);
        this.speedLayout = null;

        this.scaleLayout.setOnClickListener(null);
        this.scaleLayout = null;

        this.toSheetLayout.setOnClickListener(null);
        this.toSheetLayout = null;

    }
}
