/*
 * Consumes every touch event on the view it is attached to, and calls performClick when a finger
 * lifts.
 */
package com.belbelor.piano.view;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			v.performClick();
		}
		return true;
	}
}
