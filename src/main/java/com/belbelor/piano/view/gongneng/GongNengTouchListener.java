/*
 * Consumes every touch event on the view it is set on by always returning true.
 */
package com.belbelor.piano.view.gongneng;

import android.view.MotionEvent;
import android.view.View;

class GongNengTouchListener implements View.OnTouchListener{

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
