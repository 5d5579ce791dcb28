/*
 * Controls for key transposition, playback speed and the pedal option. Each setter updates the
 * Player or MidiManager and redraws the matching labels or button backgrounds inside rootView.
 * Transposition is held in transpose relative to a base key, and FunctionViewClickListener changes
 * transpose and speed directly before calling refreshTone or setSpeed.
 */
package com.belbelor.piano.view.gongneng;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.piano86.R;
import com.belbelor.control.player.Player;
import com.belbelor.midi.MidiManager;

public class FunctionView {
	public View rootView;
	private int tone;
	/**
	 * Semitone offset from the base key; the click listener keeps it within -11..11.
	 */
	int transpose;
	double speed;
	Player player;
	
	
	/**
	 * Choosing a new base key also clears any transposition.
	 */
	public void setBaseTone(int tone){
		this.tone = tone;
		this.transpose = 0;
		refreshTone();
	}
	
	final void refreshTone(){

		player.setPitchOffset(transpose);
		Button tv = (Button)rootView.findViewById(R.id.tune_show);
		
		// One wrap is enough because tone indexes NOTE_NAMES and transpose stays within 11 either
		// way; e.g. tone 2 (D) with transpose -5 gives -3, wrapped to 9 (A).
		int pitch = tone + transpose;
		if(pitch<0)
			pitch += 12;
		if(pitch>11)
			pitch -= 12;
			

		tv.setText(transpose==0?getLocalizedString(R.string.bottom_setting_original_tone):""+transpose);
		((TextView)rootView.findViewById(R.id.yd)).setText(getLocalizedString(R.string.bottom_setting_original_tone)+":"+NOTE_NAMES[tone]);
		((TextView)rootView.findViewById(R.id.dqd)).setText(getLocalizedString(R.string.bottom_setting_current_tone)+":"+NOTE_NAMES[pitch]);
	}
	
	public void setSpeed(double speed){
		// Clamped to 0.1..4; exactly 1 shows the original label, anything else shows like x1.5.
		if(speed < 0.1) {
			speed = 0.1;
		} else if(speed > 4){
			speed = 4;
		}
		this.speed = speed;
		Button b = (Button)rootView.findViewById(R.id.speed_show);
		
		if(speed==1){
			b.setText(getLocalizedString(R.string.bottom_setting_origin));
		}
		else{
			b.setText(String.format("x%.1f", this.speed));
			
		}		
		
		player.ypadPlayer.speedRatio = this.speed;
	}
	
	public void setOptionEnabled(boolean enabled){
		Button b1 = (Button)rootView.findViewById(R.id.on2);
		Button b2 = (Button)rootView.findViewById(R.id.off2);
		
		if(enabled){
			b1.setBackgroundResource(R.drawable.phone_yi_xuan_ze_zuo);
			b2.setBackgroundResource(R.drawable.phone_wei_xuan_ze_you);
		}
		else{
			b1.setBackgroundResource(R.drawable.phone_wei_xuan_ze_zuo);
			b2.setBackgroundResource(R.drawable.phone_yi_xuan_ze_you);
		}
		// The pedal flag goes to MidiManager after the button backgrounds are swapped, followed by
		// a poll.
		MidiManager.setPedal(enabled);
		MidiManager.getInstance().sendPoll();
		
	}
	
	private String getLocalizedString(int sid){
		return rootView.getContext().getString(sid);
	}
	
	private static final String[] NOTE_NAMES = new String[]{"C","bD/#C","D","bE/#D","E","F","bG/#F","G","bA/#G","A","bB/#A","B"};
}
