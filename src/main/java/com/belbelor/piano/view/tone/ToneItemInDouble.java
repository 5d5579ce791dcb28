/*
 * Item for the double-tone screen that inflates item_double_tone into itself and exposes the inner
 * ToneItemInGV and its choose button as public fields.
 */
package com.belbelor.piano.view.tone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.piano86.R;

/**
 * @Description:多重音中的音色项
 */
public class ToneItemInDouble extends FrameLayout {
	//来源于ToneItemInGV
	public ToneItemInGV toneItem;
	public Button chooseButton;
	public boolean selected = false;

	public ToneItemInDouble(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ToneItemInDouble(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Both constructors call this, so toneItem and chooseButton are set once construction ends;
	 * they are null if the layout lacks those ids.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.item_double_tone, this);
		toneItem = (ToneItemInGV) findViewById(R.id.double_tone_item);
		chooseButton = (Button) findViewById(R.id.bt_choose_tone);
	}

}
