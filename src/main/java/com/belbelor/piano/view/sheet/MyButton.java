/*
 * A Button subclass with normal and pressed background resource ids, and a shared touch listener
 * that switches the background between them.
 */
package com.belbelor.piano.view.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class MyButton extends Button {
	private int normalBackground;
	private int pressedBackground;

	protected MyButton() {
		super(null);
	}

	private static OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyButton button = (MyButton) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On ACTION_DOWN the pressed resource is shown, and on ACTION_UP the normal one is
				// restored.
				button.setBackgroundResource(button.pressedBackground);
				break;
			case MotionEvent.ACTION_UP:
				button.setBackgroundResource(button.normalBackground);
				break;
			}

			// Returning false leaves the event unconsumed, so the button's own click handling
			// still runs.
			return false;
		}
	};
}
