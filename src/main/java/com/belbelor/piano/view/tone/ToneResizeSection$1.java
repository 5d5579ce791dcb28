package com.belbelor.piano.view.tone;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.piano86.R;

class ToneResizeSection$1 implements ViewTreeObserver.OnGlobalLayoutListener
{
	ToneResizeSection section;
	/**
	 * onGlobalLayout fires on every layout pass. This flag makes the drawable swap happen only
	 * once.
	 */
	boolean pending;
	
	
	@Override
	public void onGlobalLayout()
	{
		if(pending){
			pending=false;
			Drawable bgDrawable = section.getResources().getDrawable(R.drawable.tone_resize_seekbar);

			bgDrawable.setBounds(0,0,-1000,-1000);
			
			section.seekBar.realSeekBar.setProgressDrawable(bgDrawable);
			// Redraws the section with the new progress drawable.
			section.invalidate();
		}
	}
}
