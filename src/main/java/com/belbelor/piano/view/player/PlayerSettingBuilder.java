/*
 * Builds and shows a popup with four switches: hidden key pad, sound delay, repeat and
 * screen-orientation lock. `createPopup` inflates the layout, binds the switches and makes this
 * object their listener. `showAt` reloads each switch from SPUtil preferences before showing the
 * popup. Every toggle is saved back to preferences and announced through EventBus tags or
 * MidiManager. A single shared builder is kept in `instance` by `getInstance` until
 * `clearInstance` drops it.
 */
package com.belbelor.piano.view.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.dialog.PointerPopupWindow;
import com.evtania.util.SPUtil;

import org.simple.eventbus.EventBus;

public class PlayerSettingBuilder implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private PointerPopupWindow popupWindow;
    private boolean isReady = false;
    /**
     * Set once in the constructor from the context's configuration and never refreshed, so a
     * builder kept across rotation keeps the old orientation.
     */
    private boolean isLandscape = false;
    /**
     * Shared builder created by `getInstance`, so it keeps the first context it was given.
     */
    public static PlayerSettingBuilder instance = null;

    @BindView(R.id.key_hidden_switch)
    SwitchButton keySwitch;
    @BindView(R.id.yanyin_switch)
    SwitchButton delaySwitch;
    @BindView(R.id.replay_switch)
    SwitchButton repeatSwitch;
    @BindView(R.id.lock_screen_switch)
    SwitchButton lockScreenSwitch;


    public PlayerSettingBuilder(Context context) {
        this.context = context;
        isLandscape = context.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE;
    }

    /**
     * Must run before `showAt`, because it binds the switch fields and creates `popupWindow`; both
     * are null until then.
     */
    public PointerPopupWindow createPopup() {
        View popupView = View.inflate(context, R.layout.dialog_player_setting, null);
        ButterKnife.bind(this, popupView);
        lockScreenSwitch.setOnCheckedChangeListener(this);
        repeatSwitch.setOnCheckedChangeListener(this);
        delaySwitch.setOnCheckedChangeListener(this);
        keySwitch.setOnCheckedChangeListener(this);
        return buildPopupWindow(popupView);
    }

    private PointerPopupWindow buildPopupWindow(View popupView) {
        // Measuring with UNSPECIFIED specs gives the content's natural width, which then sets the
        // popup's width.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PointerPopupWindow(context, popupView.getMeasuredWidth());
        popupWindow.setContentView(popupView);
        // An ARGB literal with alpha 0xB3, which is about 70% opaque.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB3111213));
        popupWindow.setPointerImageRes(R.drawable.ic_popup_pointer);
        popupWindow.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
        return popupWindow;
    }

    /**
     * Only the first call uses `context`. Later calls return the cached builder with its popup
     * already built, until `clearInstance` runs.
     */
    public static PlayerSettingBuilder getInstance(Context context){
        if (instance == null){
            instance = new PlayerSettingBuilder(context);
            instance.createPopup();
        }
        return instance;
    }

    public void showAt(View anchorView) {
        // Each preference defaults to true when it has never been stored.
        keySwitch.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("hidden_key_pad", true));
        delaySwitch.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("sound_Delay", true));
        repeatSwitch.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("repeat", true));
        // The lock switch shows as on only when the stored orientation matches the current one.
        // For example, a stored LANDSCAPE (2) reads as on in landscape and off in portrait. The
        // default 0 reads as off.
        int orientation = SPUtil.getIntOrDefault("ORIENTATION", 0);
        lockScreenSwitch.setCheckedImmediately(
                (orientation == Configuration.ORIENTATION_PORTRAIT && !isLandscape)
                        || (orientation == Configuration.ORIENTATION_LANDSCAPE && isLandscape));
        popupWindow.showAsPointer(anchorView);
    }

    public static void clearInstance(){
        instance = null;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch is identified by comparing it against the bound fields, so only these four
        // switches have an effect.
        if (buttonView.equals(keySwitch)) {
            SPUtil.putBoolean("hidden_key_pad", isChecked);
            EventBus.getDefault().post(isChecked, "on_setting_key_board_change");
        } else if (buttonView.equals(delaySwitch)) {
            SPUtil.putBoolean("sound_Delay", isChecked);
            // The delay switch drives the MIDI pedal directly and then calls `sendPoll` on the
            // MidiManager instance.
            MidiManager.setPedal(isChecked);
            MidiManager.getInstance().sendPoll();
        } else if (buttonView.equals(repeatSwitch)) {
            SPUtil.putBoolean("repeat", isChecked);
            EventBus.getDefault().post(isChecked, "on_setting_repeat_change");
        } else if (buttonView.equals(lockScreenSwitch)) {
            // Turning the lock on stores the current orientation. Turning it off stores UNDEFINED
            // (0), which equals the default, so `showAt` reads it back as unlocked.
            if (isChecked) {
                SPUtil.putInt("ORIENTATION", isLandscape ?
                        Configuration.ORIENTATION_LANDSCAPE :
                        Configuration.ORIENTATION_PORTRAIT);
            } else {
                SPUtil.putInt("ORIENTATION", Configuration.ORIENTATION_UNDEFINED);
            }
            // The payload is just this class's simple name. Listeners rely on the tag and read the
            // orientation from preferences.
            EventBus.getDefault().post(getClass().getSimpleName(), "player_orientation_change");
        }
    }

    /**
     * Returns false when no builder or popup exists yet, so it can be called before `getInstance`.
     */
    public static boolean isPopupShowing() {
        if (instance != null && instance.popupWindow != null && instance.popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
