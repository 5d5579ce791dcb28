/*
 * A ViewGroup that implements the empty CircleLayoutListener marker. Its measuring falls back to
 * ViewGroup's default, and its layout step positions no children, so children are neither measured
 * nor placed.
 */
package com.belbelor.piano.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.belbelor.piano.view.listener.CircleLayoutListener;

@SuppressLint("NewApi") public class SuperCircleLayout extends ViewGroup implements CircleLayoutListener{

	private float ratio=-1;

	public SuperCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public SuperCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default only sizes this view from the specs and never measures its children.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
	
	private void init(Context context, AttributeSet attrs){
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		

	}

}
