package com.evtania.util;

import android.view.View;

class CountDownTask implements Runnable {

	CountDownAnimation countDown;

	CountDownTask(CountDownAnimation countDown) {
		this.countDown = countDown;
	}

	// Shows the next number, or hides the text and notifies the listener once the count reaches zero
	@Override
	public void run() {
		if (countDown.remainingCount > 0) {
			countDown.countText.setText("" + countDown.remainingCount);
			countDown.countText.startAnimation(countDown.animation);
			// The count drops only after it is shown. A start of 3 shows 3, 2 and 1, and the
			// fourth run hides the text.
			countDown.remainingCount--;
		} else {
			countDown.countText.setVisibility(View.GONE);

			if (countDown.listener != null) {
				countDown.listener.onTick(countDown);
			}
		}
	}
}
