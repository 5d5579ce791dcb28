package com.belbelor.piano.view.tone;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tone cell of the single-tone grid; it shows an instrument like the list item does.
 */
public class ToneItemInGV extends ToneItemInLV {

	public ToneItemInGV(Context context) {
		super(context);
	}

	public ToneItemInGV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToneItemInGV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
