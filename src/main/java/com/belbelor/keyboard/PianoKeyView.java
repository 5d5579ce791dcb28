/*
 * Shows one key as an image resource chosen by state from imageResIds, and can draw a C-octave
 * label over it. setKeyState swaps the resource only when the state changes and always sets the
 * selected flag. onLayout caches the size that onDraw uses to place the label.
 */
package com.belbelor.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.ImageView;

import lib.tan8.R;

@SuppressLint("NewApi")
public class PianoKeyView extends ImageView {

	private boolean isBlack; // 当前键是否是黑键
	private int cIndex;
	private int index;
	private int[] imageResIds;
	/**
	 * Starts at 1 to match the imageResIds[1] both constructors set, so imageResIds needs at least
	 * two entries.
	 */
	private int currentState = 1;
	private int width;
	private int height;
	private float textSize;

	@Deprecated
	public PianoKeyView(Context context, int cIndex, int[] imageResIds) {
		super(context);
		this.imageResIds = imageResIds;
		this.cIndex = cIndex;
		this.isBlack = cIndex == 4 ? true : false; 
		this.setAdjustViewBounds(true);
		this.setImageResource(this.imageResIds[1]);
		this.setPadding(0, 0, 0, 0);
	}
	
	public PianoKeyView(Context context, int[] imageResIds) {
		super(context);
		this.imageResIds = imageResIds;
		this.setImageResource(this.imageResIds[1]);
        this.setScaleType(ScaleType.FIT_XY);
		this.setPadding(0, 0, 0, 0);
		this.cIndex = 0;
	}
	
	public void setCIndex(int in){
		cIndex = in;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width = right-left;
		height = bottom-top;
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(cIndex == 0)
			return;
		
		TextPaint paint1 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		TextPaint paint2 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		
		// Default sizes are 15 and 18; a set size of 12.7 gives (int)12.7 = 12 and 12 + 3 = 15.
		configurePaint(paint1, textSize>0?((int)textSize):15);
		configurePaint(paint2, textSize>0?((int)textSize+3):18);
		
		String text1 = "C";
		float textWidth = paint2.measureText(text1);

		String text2 = "C"+cIndex;
		float labelWidth = paint1.measureText("C1");
		
		int x,y;
		
		// The label is drawn with the larger paint2 but placed using paint1's width of "C1": for a
		// 40 px wide key with labelWidth 12, x = 28 / 3 = 9 and y = height − 4.
		x = ((int)(width-labelWidth)/3);
		y = (int)(height-labelWidth/3.0f);
		canvas.drawText( text2, x,y, paint2);
		
		x = ((int)(width-textWidth)/3);
		y = height;
		
		paint1.reset();
	}
	
	private void configurePaint(TextPaint paint, int textSize){
		// Stroke style with width 0 draws hairline outlines of the glyphs.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(this.getResources().getColor(R.color.text_color));
		paint.setTextSize(textSize);
	}

	public void setKeyState(boolean isPressed, int newState) {
		if (currentState != newState) {
			this.setImageResource(imageResIds[newState]);
			currentState = newState;
		} 
		super.setSelected(isPressed);
	}

	@Deprecated
	public int getIndex() {
		return index;
	}

	@Deprecated
	public void setIndex(int index) {
		this.index = index;
	}

	public void setTextSize(float size){
		textSize = size;		
	}

	
}
