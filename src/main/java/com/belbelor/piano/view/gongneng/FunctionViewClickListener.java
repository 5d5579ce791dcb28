/*
 * Routes clicks from the function panel by view id to FunctionView: pedal on and off, fixed
 * play-speed presets, 0.1 speed steps, and semitone transposition steps.
 */
package com.belbelor.piano.view.gongneng;

import android.view.View;

import com.piano86.R;

class FunctionViewClickListener implements View.OnClickListener{
	FunctionView functionView;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id==R.id.on2){
			functionView.setOptionEnabled(true);
		}
		else if(id==R.id.off2){
			functionView.setOptionEnabled(false);
		}
		else if(id==R.id.scale0){
			functionView.player.setPlaySpeed(0.0f);
		}
		else if(id==R.id.scale1){
			functionView.player.setPlaySpeed(1.0f);
		}
		else if(id==R.id.scale1_5){
			functionView.player.setPlaySpeed(1.5f);
		}
		else if(id==R.id.scale2){
			functionView.player.setPlaySpeed(2.0f);
		}
		else if(id==R.id.speed_slow){
			// Steps go through setSpeed, so 0.1 and 4 bound the result; the faster step also
			// resumes the player.
			functionView.setSpeed(functionView.speed-0.1);
		}
		else if(id==R.id.speed_show){
			functionView.setSpeed(1);
		}
		else if(id==R.id.speed_fast){
			functionView.setSpeed(functionView.speed+0.1);
			functionView.player.resume();
		}
		else if(id==R.id.tune_down){
			// The bound is checked before each step, so transpose never leaves -11..11, which
			// keeps refreshTone's single wrap sufficient.
			if(functionView.transpose>-11){
				functionView.transpose -- ;
				functionView.refreshTone();
			}
		}
		else if(id==R.id.tune_show){
			functionView.transpose = 0;
			functionView.refreshTone();
		}
		else if(id==R.id.tune_up){
			if(functionView.transpose<11){
				functionView.transpose ++ ;
				functionView.refreshTone();	
			}
		}		
	}
	
}
