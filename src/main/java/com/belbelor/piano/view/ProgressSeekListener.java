/*
 * Connects the progress SeekBar to the filler. User drags seek the player, and while a finger is
 * on the bar the filler's isSeeking flag stays set.
 */
package com.belbelor.piano.view;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	PianoPlayerViewFiller filler;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Scales 0 to 10000 back to a fraction; 2500 becomes 0.25. Progress set by code
			// (fromUser false) never seeks.
			this.filler.player.seekToSeconds(progress / 10000.0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Cleared again in onStopTrackingTouch; setProgress skips updates while it is set.
		this.filler.isSeeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.filler.isSeeking = false;
	}
}
