/*
 * Loop on/off switch: clicks on the two loop buttons call setLoopEnabled, which highlights the
 * chosen button and passes the setting to the player.
 */
package com.belbelor.piano.view.gongneng;

import android.view.View;

import com.piano86.R;
import com.belbelor.control.player.Player;

/**
 * 循环等其它选项View
 */

public class OtherOptionView implements View.OnClickListener{
	
	private Player player;
	
	/** 循环开 */
	private View loopOnView;
	/** 循环关 */
	private View loopOffView;

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_loop_on) {
			setLoopEnabled(true); 
		} else if (id == R.id.btn_loop_off) {
			setLoopEnabled(false); 
		}
	}
	
	/**
	 * 是否循环
	 */
	public void setLoopEnabled(boolean enabled) {
		// Backgrounds change even when no player is set; only the player call is skipped then.
		if (enabled) {
			loopOnView.setBackgroundResource(R.drawable.phone_yi_xuan_ze_zuo);
			loopOffView.setBackgroundResource(R.drawable.phone_wei_xuan_ze_you);
		} else {
			loopOnView.setBackgroundResource(R.drawable.phone_wei_xuan_ze_zuo);
			loopOffView.setBackgroundResource(R.drawable.phone_yi_xuan_ze_you);
		}
		
		if (player != null) {
			player.setAutoLoop(enabled);
		}
	}
}
