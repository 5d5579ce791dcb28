/*
 * A HorizontalScrollView that ignores every touch, so it moves only when scrolled from code, and
 * that takes the framework's private OverScroller by reflection when constructed.
 */
package com.belbelor.piano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class PianoHorizontalScrollView extends HorizontalScrollView {
	public double scrollRatio = 0.86;
	private final int scrollLimit = 5000;

	public PianoHorizontalScrollView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.grabScroller();
	}

	public PianoHorizontalScrollView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.grabScroller();

	}

	private OverScroller scroller;

	// reads the private scroller of HorizontalScrollView by reflection
	private void grabScroller() {
		try {
			// Walks up from the runtime class to HorizontalScrollView itself, so the lookup also
			// works for subclasses.
			Class<? extends HorizontalScrollView> klazz = this.getClass();
			do {
				klazz = (Class<? extends HorizontalScrollView>) klazz
						.getSuperclass();
			} while (!klazz.getName().equals(
					"android.widget.HorizontalScrollView"));
			Field field = null;

			field = klazz.getDeclaredField("mScroller");

			field.setAccessible(true);
			scroller = (OverScroller) field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		return false;
	}
}
