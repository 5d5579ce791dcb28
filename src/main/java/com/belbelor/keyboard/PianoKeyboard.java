/*
 * Lays out 88 PianoKeyView children as a touchable keyboard that plays notes through the
 * SoundManager singleton. Indices 0 to 51 are white keys placed side by side, and 52 to 87 are
 * black keys placed over the white-key boundaries. Key sizes come from the bounds of the key
 * images, read once at construction, and scale with the view's width. Touch tracks a single
 * pressed key, toggling its selected state and sending play and release calls keyed by the view
 * id.
 */
package com.belbelor.keyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.piano86.R;
import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.control.sound.SoundManager;

public class PianoKeyboard extends ViewGroup{

	private PianoKeyView[] keyViews = new PianoKeyView[88];
	private SoundManager soundManager;
	private Context context;
	private String logTag;
	private int keyboardHeight;
	
	private int whiteImageWidth = 0; // 白键宽度
	private int whiteImageHeight = 0;// 白键高度
	private int blackImageWidth = 0; // 黑键宽度
	private int blackImageHeight = 0;// 黑键高度

	int pressedKey = -1;
	
	public PianoKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PianoKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		createKeyViews(context);
		loadKeyImageSizes(context);
		// 获取SoundManager实例
		soundManager = SoundManager.getInstance();
	}
	
	private void loadKeyImageSizes(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Decodes only the size, no pixels; entry 0 supplies the white-key size and entry 2 the
		// black-key size, and onMeasure and onLayout both divide by the white width.
		BitmapFactory.decodeResource(this.context.getResources(), PianoKeyboardData.keyImageIds[0], options);

		whiteImageHeight = options.outHeight;// 白键高度
		whiteImageWidth = options.outWidth;// 白键宽度

		BitmapFactory.decodeResource(this.context.getResources(), PianoKeyboardData.keyImageIds[2], options);

		blackImageHeight = options.outHeight;// 黑键高度
		blackImageWidth = options.outWidth;// 黑键宽度
	}

	private void createKeyViews(Context context) {
		PianoKeyView view;
		for (int i = 0; i < 88; i++) {
			if (i < 52) {
				// Labels go on white keys 2, 9, 16 … 44 as C1 to C7; key 51 also has i % 7 == 2
				// but i / 7 == 7, so it stays unlabelled.
				if (i % 7 == 2 && i / 7 != 7) {// 从C1开始
					view = new PianoKeyView( context, i / 7 + 1, PianoKeyboardData.whiteKeyImageIds);
				} else {
					view = new PianoKeyView(context, PianoKeyboardData.whiteKeyImageIds);
				}
				view.setSelected(false);
				addView( view);
				this.keyViews[i] = view;
				// The id is the key index plus 21, the note that playNote gets for this view.
				view.setId(PianoKeyboardData.whiteKeyIndices[i] + 21);
			} else {// 黑键所在的视图
				view = new PianoKeyView(context, PianoKeyboardData.blackKeyImageIds);
				view.setImageResource(R.drawable.selector_key_black_right);
				addView( view);

				view.setSelected(false);
				this.keyViews[i] = view;
				view.setId(PianoKeyboardData.blackKeyIndices[i - 52] + 21);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the width scaled by the white image's aspect over 52 keys: width 1040 with a
		// 20×100 white image gives 1040 × 100 / (20 × 52) = 100.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * whiteImageHeight / (whiteImageWidth * 52), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		// 测量所有的按键
		int h = 0;
		int available_width = paramInt3 - paramInt1;
		int available_height = paramInt4 - paramInt2;
		// The longer side is taken as the keyboard's length and the shorter as its height,
		// whichever way the view is oriented.
		int keyboardWidth = Math.max(available_width, available_height);
		keyboardHeight = Math.min(available_width, available_height);
		// Example: a 1060 px keyboard gives whiteKeyWidth round(1040 / 52) = 20 and offsetX (1060
		// − 1040) / 2 = 10, centring the row. Black sizes scale from their image by the same ratio
		// as the white key.
		int whiteKeyWidth = Math.round((float) (keyboardWidth - 20) / 52f);
		int whiteKeyHeight = keyboardHeight;
		int blackKeyWidth = blackImageWidth * whiteKeyWidth / whiteImageWidth;
		int blackKeyHeight = blackImageHeight * keyboardHeight / whiteImageHeight;
		int offsetX = (keyboardWidth - 52 * whiteKeyWidth) / 2;

		for (int i = 0; i < 88; i++) {
			View currentKey = keyViews[i];
			currentKey.setVisibility(View.VISIBLE);

			// available_width and paramInt1 now hold this key's width and left edge.
			if (i < 52) {// 初始化白键的x,y,w,h;为测量做准备
				h = whiteKeyHeight;
				available_width = whiteKeyWidth;
				paramInt1 = i * whiteKeyWidth;
			} else {// 初始化黑键的x,y,w,h;为测量做准备
				h = blackKeyHeight;
				available_width = blackKeyWidth;
				// With blackKeyIndices holding key indices in order, a key index minus the black
				// keys before it counts the white keys to its left, so the black key is centred on
				// that boundary: with 1 white to its left and 20 px whites, x = 20 − blackKeyWidth
				// / 2.
				paramInt1 = PianoKeyboardData.blackKeyIndices[i - 52] - (i - 52);
				paramInt1 = paramInt1 * whiteKeyWidth - (blackKeyWidth / 2);
			}
			// 测量view
			currentKey.measure(available_width, h);
			// 布局view
			currentKey.layout(paramInt1 + offsetX, 0, paramInt1 + available_width
					+ offsetX, h);
			Log.e(this.logTag, i + "  " + (paramInt1 + offsetX) + "  "
					+ (paramInt1 + available_width + offsetX - 1));
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			PianoKeyView key;
			for (int j = 0; j < 88; j++) {
				// Blacks (52 to 87) are tested first: each lies over the white keys beside it.
				int i = (j + 52) % 88;
				key = keyViews[i];
				float left = key.getLeft();
				float right = key.getRight();
				float top = key.getTop();
				float bottom = key.getBottom();
				if (x>left&&x<right&&y>top&&y<bottom) {
					// Sliding to another key releases the old note before the new one plays. The
					// same key fires nothing again, and moving off every key keeps the note
					// sounding.
					if(pressedKey != -1 && pressedKey != i){
						keyViews[pressedKey].setSelected(false);
						soundManager.releaseNote(keyViews[pressedKey].getId());
					}
					if(pressedKey != i){
						pressedKey = i;
						keyViews[pressedKey].setSelected(true);
						soundManager.playNote(keyViews[pressedKey].getId(), 1.0f);
					}
					return true;
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){	
			if(pressedKey != -1){
				keyViews[pressedKey].setSelected(false);
				soundManager.releaseNote(keyViews[pressedKey].getId());
				pressedKey = -1;
			}
		}
		
		// Every event is consumed, even one that hits no key.
		return true;
	}
}
