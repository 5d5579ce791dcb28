/*
 * Hands out view ids, taken from the platform's generator on API 17 and later and from an atomic
 * counter below that.
 */
package com.evtania.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class SuperViewUtil {
	private static final AtomicInteger idCounter = new AtomicInteger(1);

	@SuppressLint("NewApi")
	public static int generateId() {
		if (Build.VERSION.SDK_INT < 17) {
			// Retries when another thread moved the counter between get and compareAndSet; at
			// 0x00FFFFFF it returns that value and resets to 1.
			for (;;) {
				final int result = idCounter.get();
				// keep generated IDs within 0x00FFFFFF
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF)
					newValue = 1; // Roll over to 1, not 0.
				if (idCounter.compareAndSet(result, newValue)) {
					return result;
				}
			}
		} else {
			return View.generateViewId();
		}
	}
	
	
	
}
