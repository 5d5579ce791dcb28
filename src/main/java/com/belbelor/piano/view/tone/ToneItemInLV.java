/*
 * List row showing a tone icon, Chinese and English labels and an arrow, inflated from
 * item_lv_select. Setters return the row so calls can be chained. Implementing Checkable lets a
 * list in choice mode drive the highlight through setChecked; isChecked reports false and toggle
 * changes nothing, so the look follows only the last setChecked call.
 */
package com.belbelor.piano.view.tone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.piano86.R;

public class ToneItemInLV extends FrameLayout implements Checkable {

	private ImageView iconView;
	private TextView zhText;
	private TextView enText;
	private ImageView arrowView;

	public ToneItemInLV(Context context) {
		super(context);
		initViews(context);
	}

	public ToneItemInLV(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ToneItemInLV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_lv_select, this);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		zhText = (TextView) findViewById(R.id.tv_desc_zh);
		enText = (TextView) findViewById(R.id.tv_desc_en);
		arrowView = (ImageView) findViewById(R.id.iv_arrow);

	}

	public ToneItemInLV setIconResource(int resId) {
		iconView.setImageResource(resId);
		return this;
	}

	/**
	 * A textSize of 0 keeps the current size, so a caller can change only the text.
	 */
	public ToneItemInLV setZhDesc(String desc, float textSize) {
		zhText.setText(desc);
		if (textSize != 0)
			zhText.setTextSize(textSize);
		return this;
	}

	public ToneItemInLV setEnDesc(String desc, float textSize) {
		enText.setText(desc);
		if (textSize != 0)
			enText.setTextSize(textSize);
		return this;
	}

	/**
	 * Highlighted means the edge background, the arrow hidden but still taking its space, and
	 * green labels; otherwise the edge-less background, a visible arrow and black labels.
	 */
	public ToneItemInLV setHighlighted(boolean isHighlight) {
		if (isHighlight) {
			setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_lvitem_edge));
			arrowView.setVisibility(View.INVISIBLE);
			enText.setTextColor(getResources().getColor(R.color.green));
			zhText.setTextColor(getResources().getColor(R.color.green));
		} else {
			setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_lvitem_edge_none));
			arrowView.setVisibility(View.VISIBLE);
			enText.setTextColor(getResources().getColor(R.color.black));
			zhText.setTextColor(getResources().getColor(R.color.black));
		}
		return this;
	}

	@Override
	public void setChecked(boolean checked) {
		setHighlighted(checked);
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public void toggle() {
	}

}
