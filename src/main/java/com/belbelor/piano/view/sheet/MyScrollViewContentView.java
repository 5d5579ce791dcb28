/*
 * Scrollable content whose position and zoom are set from outside, through `offsetX`, `offsetY`
 * and `scale`, which the owning MyScrollView writes. The two empty hooks are for subclasses.
 */
package com.belbelor.piano.view.sheet;

import android.content.Context;
import android.view.ViewGroup;

import com.evtania.view.ViewHelper;

public class MyScrollViewContentView extends ViewGroup {
	public MyScrollView scrollView;
	public float offsetX = 0, offsetY = 0, scale = 0;

	public int contentWidth = 0, contentHeight = 0;

	public MyScrollViewContentView(Context context) {
		super(context);
	}

	/**
	 * Scales around the top-left corner and shifts the view by -offset*scale. For example, offsetX
	 * 100 at scale 2 puts the left edge at -200. The laid-out size stays unscaled.
	 */
	public void updateLayout() {
		ViewHelper.setPivotX(this, 0);
		ViewHelper.setPivotY(this, 0);
		ViewHelper.setScaleX(this, scale);
		ViewHelper.setScaleY(this, scale);
		int left = (int) (-offsetX*scale);
		int top = (int) (-offsetY*scale);
		this.layout(left, top, left+contentWidth, top+contentHeight);
	}

	public void onLayoutChanged() {
	}

	public void onScrollEnd() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

}
