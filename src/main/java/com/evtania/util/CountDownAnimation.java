/*
 * Holds the listener, remaining count, animation and text view that CountDownTask reads and
 * decrements on each run.
 */
package com.evtania.util;

import android.view.animation.Animation;
import android.widget.TextView;

public class CountDownAnimation {
	public static interface CountDownListener {
		public void onTick(CountDownAnimation countDownAnimation);
	}

	CountDownListener listener;

	int remainingCount;

	Animation animation;

	TextView countText;
}
