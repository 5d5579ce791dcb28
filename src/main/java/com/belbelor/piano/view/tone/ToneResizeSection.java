/*
 * Section for resize mode: its default selection is mode 0, and activating it sets resizeMode
 * alone and sends the saved pair through playTripleTone.
 */
package com.belbelor.piano.view.tone;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.piano86.R;

public class ToneResizeSection extends ToneBaseSectionView {
	ToneSeekBar seekBar;

	public ToneResizeSection() {
		super();
	}

	@Override
	public void applyDefaultSelection() {
		this.setSectionMode(true, 0);
	}

	@Override
	public void activate() {
		resizeMode = true;
		doubleMode = false;
		sendTones();
	}

	public void refresh() {
	}

	/**
	 * The middle button restores both default tones; restore recenters the seek bar when one is
	 * attached.
	 */
	class ResizeButtonClickListener implements OnClickListener {
		ToneResizeSection section;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.merge_button_middle:
				this.section.resetToDefaults();
				break;
			case R.id.bt_restore:
				if (section.seekBar != null)
					section.seekBar.resetProgress();
				break;
			}

		}
	}

	/**
	 * One-shot: it acts only on the layout pass after pending is set to true, then clears it, so
	 * later layouts leave the seek bar's drawable alone.
	 */
	class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		ToneResizeSection section;
		boolean pending;


		@Override
		public void onGlobalLayout()
		{
			if(pending){
				pending=false;
				Drawable bgDrawable = section.getResources().getDrawable(R.drawable.tone_resize_seekbar);

				bgDrawable.setBounds(0,0,-1000,-1000);

				section.seekBar.realSeekBar.setProgressDrawable(bgDrawable);
				section.invalidate();
			}
		}
	}
}
