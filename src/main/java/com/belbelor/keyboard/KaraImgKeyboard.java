/*
 * Draws an 88-key keyboard from shared bitmaps and reports single-finger touches to a listener.
 * Each key is a PianoKey child whose pressed, marked and hand flags are set by the public methods.
 * Those setters do not invalidate, so refresh() is what makes onDraw pick the flags up. onLayout
 * asks the parser for each key's rectangle and places the child there. It records the same
 * rectangle shifted right by offsetX in keyRects, keyLefts and keyRights, which onDraw paints
 * into, while onTouchEvent subtracts offsetX again so hits line up with what is drawn.
 */
package com.belbelor.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.piano86.R;
import com.belbelor.constant.KeyboardPZParser;
import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.global.GBtanStatus;
import com.belbelor.listener.IKeyboard;
import com.evtania.util.Logger;
import com.evtania.util.UIUtils;

import lib.tan8.util.ScreenTools;

public class KaraImgKeyboard extends ViewGroup implements IKeyboard {
	public static interface PianoKeyboardEventListener {
		void onKeyPressed(int inindex);
		void onKeyReleased(int inindex);
	}
	
	/**
	 * One entry per key: 1 once setKeyPressed accepts it during a pause, 0 after release or reset.
	 */
	public byte[] keyStates = new byte[88];
	/**
	 * Static, so all instances share these; each construction reloads them, and every key of that
	 * colour references the same object.
	 */
	public static ImageArr whiteImages = new ImageArr();// 白键图片集合
	public static ImageArr blackImages = new ImageArr();// 黑键图片集合
	private PianoKeyboardEventListener listener;
	private PianoKey[] keys = new PianoKey[88];// 钢琴控件集合

	private RectF[] keyRects = new RectF[88];// 琴键位置集合
	public int[] keyLefts = new int[88];// 琴键位置集合
	public int[] keyRights = new int[88];// 琴键位置集合
	private int offsetX = 10, bottomPadding = 5;// 距离左位置偏移
	private int whiteWidth = 23, blackWidth = 18;
	private double keyRatio = 0.50d;// 琴键垂直尺寸调整系数
	private float keyScale = 0.60f;// 琴键水平尺寸调整系数
	private KeyboardPZParser parser;
	
	public KaraImgKeyboard(Context context) {
		super(context);
		init(context);
	}

	public void setKeyboardEventListener(PianoKeyboardEventListener inlistener) {
		listener = inlistener;
	}

	private void init(Context context) {
		parser = new KeyboardPZParser();
		
		for (int i = 0; i < keyStates.length; i++) {// 键状态初始化
			keyStates[i] = 0;
			keyRects[i] = new RectF();
		}
		
		loadBitmaps(context);// 加载图片
		createKeys(context);
		// resetKeyStates dereferences every keys entry, so it has to follow createKeys.
		resetKeyStates();
		refresh();
		setBackgroundResource(R.drawable.background);
	}

	private void createKeys(Context context){
		boolean isWhiteKey;
		PianoKey key;

		// Children are added in key-index order, so getChildAt(i) in layoutKeys returns keys[i].
		for (int i = 0; i < keys.length; i++) {
			isWhiteKey = PianoKeyboardData.isWhiteKey(i);
			key = new PianoKey(context);
			key.images = isWhiteKey ? whiteImages : blackImages;
			addView(key);
            key.setScaleType(ImageView.ScaleType.FIT_XY);
			keys[i] = key;
		}
	}
	
	private static void loadBitmaps(Context context) {
		whiteImages.normalBitmap = ScreenTools.getBitmapByPath("pianos/white.PNG");
		whiteImages.pressedBitmap = ScreenTools.getBitmapByPath("pianos/white.down.PNG");
		blackImages.normalBitmap = ScreenTools.getBitmapByPath("pianos/black.PNG");
		blackImages.pressedBitmap = ScreenTools.getBitmapByPath("pianos/black.down.PNG");

        // Slot i holds the image numbered i + 1, e.g. slot 0 loads white.mark.1.PNG and
        // white.down.1.PNG.
        for (int i = 0; i < 4; i++) {
            int markIndex = i + 1;
            whiteImages.markBitmaps[i] = ScreenTools.getBitmapByPath("pianos/white.mark."+markIndex+".PNG");
            whiteImages.pressedMarkBitmaps[i] = ScreenTools.getBitmapByPath("pianos/white.down."+markIndex+".PNG");
            blackImages.markBitmaps[i] = ScreenTools.getBitmapByPath("pianos/black.mark."+markIndex+".PNG");
            blackImages.pressedMarkBitmaps[i] = ScreenTools.getBitmapByPath("pianos/black.down."+markIndex+".PNG");
        }
	}
	
	public void refresh() {// 重绘
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Always marks the key pressed, but keyStates is set only while paused and when the hand fits
	 * handMode: mode 1 accepts handType 1, mode 2 accepts handType 0, and mode 3 accepts either.
	 * For example, paused with handMode 2 and handType 1 leaves keyStates[index] at 0.
	 */
	public void setKeyPressed(int index, int handType) {// 按下
		if (index < 0 || index >= 88) {
			return;
		}
		if(GBtanStatus.getInstance().paused){
			if(GBtanStatus.getInstance().handMode == 1){
				if(handType == 1){
					keyStates[index] = 1;
				}
			}
			else if(GBtanStatus.getInstance().handMode == 2){
				if(handType == 0){
					keyStates[index] = 1;
				}
			}
			else if(GBtanStatus.getInstance().handMode == 3){
				keyStates[index] = 1;
			}
		}

		keys[index].pressed = true;
	}

	public void releaseKey(int index, int handType) {
		if (index < 0 || index >= 88) {
			return;
		}
		keyStates[index] = 0;
		keys[index].pressed = false;
	}

	public void resetKeyStates() {
		for (int i = 0; i < 88; i++) {
			keyStates[i] = 0;
			keys[i].pressed = false;
		}
	}

	public void clearKeyMarks() {// 清除提示
		for (int i = 0; i < 88; i++)
			keys[i].marked = false;
	}

	/**
	 * Marks the key as a hint and stores handId as its hand type, which PianoKey turns into a
	 * colour slot; eventType is not read, and only clearKeyMarks removes the mark.
	 */
	@Override
	public void onKeyEvent(int keyIndex, int eventType, int handId) {
		if (keyIndex < 0 || keyIndex >= 88) {
			return;
		}
		PianoKey key = keys[keyIndex];
		key.marked = true;
		key.handType = handId;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {// 重新布局
		int w = right - left;
		int h = bottom - top;
		layoutKeys(PianoKeyboardData.whiteKeyIndices, h, w);
		layoutKeys(PianoKeyboardData.blackKeyIndices, h, w);
	}

	/**
	 * Example: a 205 px tall view gives kbHeight 200 and keyHeight 100. The parser returns left,
	 * right, top and bottom in rect[0..3]; the child is placed unshifted, while the drawn
	 * rectangle adds offsetX.
	 */
	public void layoutKeys(int[] indices, int height, int width) {
		int kbHeight = height - bottomPadding;
		int keyHeight = (int) (kbHeight * keyRatio);
		int kbWidth = width - offsetX;

		for (int i = 0; i < indices.length; i++) {
			int keyIndex = indices[i];

			PianoKey key = (PianoKey) getChildAt(keyIndex);
			key.setVisibility(View.VISIBLE);
			int[] rect = parser.getKeyRect(keyIndex, kbWidth, kbHeight, keyHeight, keyScale);
			key.measure(rect[4], rect[3]);
			key.layout(rect[0], rect[2], rect[1], rect[3]);
			
			RectF r = keyRects[keyIndex];
			r.left = rect[0]+offsetX;
			r.right = rect[1]+offsetX;
			r.top = rect[2];
			r.bottom = rect[3];
			
			keyLefts[keyIndex] = rect[0]+offsetX;// 左边距
			keyRights[keyIndex] = rect[1]+offsetX;// 右边边距
		}
	}

	@Override
	public void fillKeyPositions(int index, int[] positions) {// 得到每个琴键的左边距和右边距
	    // Callers pass at least two slots; a shorter array is left unchanged.
	    if(positions.length < 2) {
	        return;
	    }
		positions[0] = keyLefts[index];
		positions[1] = keyRights[index];
	}

	@Override
	public int computeKeyPosition(boolean isWhiteKey, float deviation) {// 计算琴键间的位置
		return (int) ((isWhiteKey ? whiteWidth : blackWidth) * deviation);
	}

	@Override
	public int getBlackWidth(){
		return blackWidth;
	}
	
	@Override
	public int getWhiteWidth(){
		return whiteWidth;
	}
	
	/**
	 * Key currently held by touch, or -1 when none.
	 */
	int pressedIndex = -1;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// A finger sliding onto another key releases the old one before pressing the new one.
		// Staying on the same key fires nothing, and moving off every key keeps the last one held.
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
			// Undo the drawing shift so x is compared in the children's unshifted coordinates.
			float x = event.getX() - offsetX;
			float y = event.getY();
			View key;
			for (int i = 0; i < 88; i++) {
				key = keys[i];
				float left = key.getLeft();
				float right = key.getRight();
				float top = key.getTop();
				float bottom = key.getBottom();
				if (x>left&&x<right&&y>top&&y<bottom) {
					if(pressedIndex != -1 && pressedIndex != i){
						UIUtils.setViewReleased(keys[pressedIndex]);
						if (listener != null)
							listener.onKeyReleased(pressedIndex);
					}
					
					if(pressedIndex != i){
						pressedIndex = i;
						UIUtils.setViewPressed(keys[pressedIndex]);
						if (listener != null)
							listener.onKeyPressed(pressedIndex);
					}
					return true;
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){	
			if(pressedIndex != -1){
				UIUtils.setViewReleased(keys[pressedIndex]);
				if (listener != null)
					listener.onKeyReleased(pressedIndex);
				pressedIndex = -1;
			}
		}
		
		// Every event is consumed, including ones that hit no key.
		return true;
	}

	/**
	 * 绘制钢琴
	 */

	@Override
	protected void onDraw(Canvas canvas) {// 绘制钢琴
		// Black keys are drawn second so they cover the white keys they overlap.
		drawKeys(PianoKeyboardData.whiteKeyIndices, canvas);
		drawKeys(PianoKeyboardData.blackKeyIndices, canvas);
		super.onDraw(canvas);
	}

	private void drawKeys(int[] indices, Canvas canvas) {
		int keyIndex;
		for (int i = 0; i < indices.length; i++) {
			keyIndex = indices[i];
			PianoKey key = keys[keyIndex];
			Bitmap currentBitmap = key.getCurrentBitmap();
			// A missing or recycled bitmap is logged and skipped, leaving that key undrawn; the
			// logged number is the position in indices, not the key index.
			if (currentBitmap != null && !currentBitmap.isRecycled())
				canvas.drawBitmap(currentBitmap, null, keyRects[keyIndex], null);
			else if(currentBitmap == null || currentBitmap.isRecycled())
				Logger.logDebug("drawArrayNull:", i+"  currentBitmap!=null:"+(currentBitmap!=null)+"  !currentBitmap.isRecycled():"+(currentBitmap!=null && !currentBitmap.isRecycled()));
		}
	}
}
