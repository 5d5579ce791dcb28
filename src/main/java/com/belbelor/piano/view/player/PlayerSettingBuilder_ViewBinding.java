/*
 * Binds the four SwitchButton fields of a PlayerSettingBuilder from its inflated popup layout.
 * Each lookup requires the id to be present and the view to be a SwitchButton. `unbind` only
 * clears the stored target reference.
 */
package com.belbelor.piano.view.player;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belbelor.piano.R;

public class PlayerSettingBuilder_ViewBinding implements Unbinder {
  private PlayerSettingBuilder target;

  @UiThread
  public PlayerSettingBuilder_ViewBinding(PlayerSettingBuilder target, View source) {
    this.target = target;

    // If any id is missing or has the wrong type, binding stops at that line and the later
    // switches are not assigned.
    target.keySwitch = Utils.findRequiredViewAsType(source, R.id.key_hidden_switch, "field 'keySwitch'", SwitchButton.class);
    target.delaySwitch = Utils.findRequiredViewAsType(source, R.id.yanyin_switch, "field 'delaySwitch'", SwitchButton.class);
    target.repeatSwitch = Utils.findRequiredViewAsType(source, R.id.replay_switch, "field 'repeatSwitch'", SwitchButton.class);
    target.lockScreenSwitch = Utils.findRequiredViewAsType(source, R.id.lock_screen_switch, "field 'lockScreenSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
