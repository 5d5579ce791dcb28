/*
 * Draws an 88-key piano as a ViewGroup of PianoKey children that share static bitmaps, and lets
 * one finger play notes through a Player. Keys are placed from fixed base units multiplied by a
 * scale factor. keys, keyPressed, keyLefts and keyRights are indexed by key number, while the
 * children are in creation order, whites first and then blacks, mapped through WHITE_KEYS and
 * BLACK_KEYS. pressKey, releaseKey and onKeyEvent only set flags on the keys; refresh asks every
 * key to update its image.
 */
package com.belbelor.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.piano86.R;
import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.control.player.Player;
import com.belbelor.global.GBtanStatus;
import com.belbelor.listener.IKeyboard;
import com.evtania.util.UIUtils;

import lib.tan8.util.ScreenTools;

public class RawPianoKeyboard extends ViewGroup implements IKeyboard
{
	/**
	 * 白键图片
	 */
	public static ImageArr whiteImages = new ImageArr();

	/**
	 * 黑键图片
	 */
	public static ImageArr blackImages = new ImageArr();

	private Player player;

	/**
	 * pressKey sets an entry to 1 only while paused and only if the hand mode allows that hand;
	 * releaseKey and releaseAll set it back to 0.
	 */
	public int[] keyPressed = new int[88]; // 0: 未按下 1: 按下

	private PianoKey[] keys = new PianoKey[88];

	/**
	 * Filled by onLayout and indexed by key number; fillKeyPositions returns these values.
	 */
	public int[] keyLefts = new int[88];

	public int[] keyRights = new int[88];

	/**
	 * Stays 1.0 until scaleToWidth is called, so it should be set before layout.
	 */
	private double scale = 1.0;

	public RawPianoKeyboard(Context context, Player player)
	{
		super(context);
		init(context, player);
	}

	private void init(Context context, Player player)
	{
		//初始化所有的key, 默认置为未按下
		for (int keyIndex = 0; keyIndex < 88; keyIndex++)
		{
			keyPressed[keyIndex] = 0;
		}

		// 键盘背景
		setBackgroundColor(Color.BLACK);

		// player
		this.player = player;

		// images
		loadImages(context);

		// keys
		addKeys(context);

		// releaseAll and refresh use the keys created by addKeys, and refresh runs after
		// loadImages has filled the bitmaps.
		releaseAll();

		refresh();

		// Replaces the plain black background set earlier.
		setBackgroundResource(R.drawable.background);
	}

	private void addKeys(Context context)
	{
		// keys
		int i;
		PianoKey key;
		for (i = 0; i < 52; i++)
		{
			key = new PianoKey(context);
			key.images = whiteImages;
			addView(key);
			// keys is indexed by key number, not by child position, so looking up a key never goes
			// through getChildAt.
			keys[PianoKeyboardData.WHITE_KEYS[i]] = key;
		}
		for (i = 0; i < 36; i++)
		{
			key = new PianoKey(context);
			key.images = blackImages;
			addView(key);
			keys[PianoKeyboardData.BLACK_KEYS[i]] = key;
		}
	}

	private static void loadImages(Context context)
	{
		// 背景图片
		whiteImages.normalBitmap =
				ScreenTools.getBitmapByPath("pianos/white.PNG");

		whiteImages.pressedBitmap =
				ScreenTools.getBitmapByPath("pianos/white.down.PNG");

		blackImages.normalBitmap =
				ScreenTools.getBitmapByPath("pianos/black.PNG");

		blackImages.pressedBitmap =
				ScreenTools.getBitmapByPath("pianos/black.down.PNG");

		int i;
		for (i = 0; i < 4; i++)
		{
			whiteImages.markBitmaps[i] =
					ScreenTools.getBitmapByPath("pianos/white.mark." + (i + 1)
							+ ".PNG");

			whiteImages.pressedMarkBitmaps[i] =
					ScreenTools.getBitmapByPath("pianos/white.down."
							+ (i + 1) + ".PNG");

			blackImages.markBitmaps[i] =
					ScreenTools.getBitmapByPath("pianos/black.mark."
							+ (i + 1) + ".PNG");

			blackImages.pressedMarkBitmaps[i] =
					ScreenTools.getBitmapByPath("pianos/black.down."
							+ (i + 1) + ".PNG");
		}
	}

	public void refresh()
	{
		int i;
		for (i = 0; i < 88; i++)
		{
			keys[i].updateImage();
		}
	}

	public void pressKey(final int keyIndex, final int handType)
	{
		if (keyIndex < 0 || keyIndex >= 88)
			return;

		/**
		 * 暂停状态下，按手的模式记录按下的键：
		 * 模式1只记录handType为1的键，模式2只记录handType为0的键，模式3全部记录
		 */
		if (GBtanStatus.getInstance().paused)
		{
			if (GBtanStatus.getInstance().handMode == 1)
			{
				if (handType == 1)
					keyPressed[keyIndex] = 1;
			} else if (GBtanStatus.getInstance().handMode == 2)
			{
				if (handType == 0)
					keyPressed[keyIndex] = 1;
			} else if (GBtanStatus.getInstance().handMode == 3)
			{
				keyPressed[keyIndex] = 1;
			}
		}
		// The key's pressed flag is set whether or not keyPressed was recorded above.
		keys[keyIndex].pressed = true;
	}

	public void releaseKey(int keyIndex, int handType)
	{
		if (keyIndex < 0 || keyIndex >= 88)
			return;

		keyPressed[keyIndex] = 0;
		keys[keyIndex].pressed = false;
	}

	public void releaseAll()
	{
		int i;
		for (i = 0; i < 88; i++)
		{
			keyPressed[i] = 0;
			keys[i].pressed = false;
		}
	}

	public void resetKeyMarks()
	{
		int i;
		for (i = 0; i < 88; i++)
		{
			keys[i].marked = false;
		}
	}


	@Override
	public void onKeyEvent(int keyIndex, int onOff, int handType)
	{
		if (keyIndex < 0 || keyIndex >= 88)
			return;

		// onOff is not read: every event marks the key and stores its handType until resetKeyMarks
		// clears the marks.
		PianoKey key = keys[keyIndex];
		key.marked = true;
		key.handType = handType;
	}

	// 根据宽度缩放尺寸
	public int scaleToWidth(int width)
	{
		// Width 618 gives scale 598 / 1196 = 0.5 and returns 10 + 51 = 61; width 1216 gives scale
		// 1.0 and returns 112.
		scale = (width - 20) / 1196.0;
		return 10 + (int) (102 * scale);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		View child;
		int realWidth = r - l;
		int realHeight = b - t;
		int i, x, left, right, width, height;
		for (i = 0; i < 88; i++)
		{
			// Child i is the i-th key created: 0–51 are white and 52–87 are black.
			child = getChildAt(i);

			child.setVisibility(View.VISIBLE);

			child.measure(realWidth, realHeight);
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
			if (i >= 52)
			{
				left = PianoKeyboardData.BLACK_KEYS[i - 52];
				// White key i sits at i * 23 base units. Black key j sits 7 units left of white
				// index BLACK_KEYS[j] - j. At scale 0.5, white i = 2 has x = 46, so its left is
				// (int)(46 * 0.5 + 10) = 33.
				x = (PianoKeyboardData.BLACK_KEYS[i - 52] - (i - 52)) * 23 - 7;
			} else
			{
				left = PianoKeyboardData.WHITE_KEYS[i];
				x = i * 23;
			}
			keyLefts[left] = (int) (x * scale + 10.0);
			keyRights[left] = (int) ((x + width) * scale + 10.0);
			child.layout(keyLefts[left], 5, keyRights[left], (int) (height * scale + 5.0));
		}
	}

	@Override
	public void fillKeyPositions(int keyIndex, int[] locations)
	{
		// An array shorter than 2 is left unchanged; keyIndex has to be 0–87.
		if (locations.length < 2)
			return;

		locations[0] = keyLefts[keyIndex];
		locations[1] = keyRights[keyIndex];
	}

	//当前触摸的键盘
	int touchedKey = -1;
	
	@Override 
	public boolean onTouchEvent(MotionEvent event)
	{
		if (player == null)
			return false;
		
		super.onTouchEvent(event);

		// getAction is compared without masking, so only single-pointer down, move, up and cancel
		// match.
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN)
		{
			//事件点
			float x = event.getX();
			float y = event.getY();
			
			//用户操作的子键盘
			int subKeyID = -1;
			// Black keys (loop indices 0–35) are tested before white keys, so a black key wins
			// where it overlaps a white one. The first hit ends the scan.
			for (int index = 0; index < 88; index++) 
			{
				if (index < 36)
				{
					subKeyID = PianoKeyboardData.BLACK_KEYS[index];//黑键
				}
				else 
					subKeyID = PianoKeyboardData.WHITE_KEYS[index - 36];//白键
				
				final PianoKey subKey = keys[subKeyID];
				float left = subKey.getLeft();
				float right = subKey.getRight();

				float top = subKey.getTop();
				float bottom = subKey.getBottom();
				//判断用户点是否在键盘的Rect之中
				if(x > left && x < right && y > top && y < bottom)
				{
					// When the finger slides onto a different key, the old note is stopped before
					// the new one starts.
					if(touchedKey != -1 && touchedKey != subKeyID)
					{
						//把之前的停止
						UIUtils.unhighlight(keys[touchedKey]);
						player.noteOff(touchedKey);
					}
					//如果之前，没触摸过，或者说是两个key，那么按下触控的key
					if(touchedKey != subKeyID)
					{
						touchedKey = subKeyID;
						UIUtils.highlight(keys[touchedKey]);
						player.noteOn(touchedKey);
					}
					break;
				}
				else 
				{
					// Keys passed before the hit lose their highlight, except the current
					// touchedKey, which stays lit.
					if(subKeyID == touchedKey)
					{
						UIUtils.highlight(keys[subKeyID]);
					}
					else 
					{
						UIUtils.unhighlight(keys[subKeyID]);
					}
				}

			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// Lifting or cancelling stops the held note and clears touchedKey, so the next down
			// starts fresh.
			if(touchedKey != -1)
			{
				UIUtils.unhighlight(keys[touchedKey]);
				
				player.noteOff(touchedKey);
				
				touchedKey = -1;
			}
		}
		return true;
	}
	@Override
	public int computeKeyPosition(boolean whiteKey, float scale)
	{
		// At scale 0.5 this gives 11 for a white key and 7 for a black key.
		return (int) ((whiteKey ? 23 : 14) * scale);
	}
	/**
	 * 获取白键的宽度
	 * @return
	 */
	@Override
	public int getWhiteWidth()
	{
		// Unscaled base units; computeKeyPosition applies the scale.
		return 23;
	}
	/**
	 * 获取黑键的宽度
	 * @return
	 */
	@Override
	public int getBlackWidth()
	{
		return 14;
	}
}
