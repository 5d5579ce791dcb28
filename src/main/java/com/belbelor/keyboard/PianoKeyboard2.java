/*
 * Shows a row of 88 PianoKeyView children (52 white, then 36 black) and lays them out by hand,
 * fitting either all white keys or a fixed number of them into the screen's longer side. onLayout
 * computes key sizes and records each white key's left edge in whiteLefts. Black keys are then
 * placed from those edges, so whites must be laid out first. Touch events find the key under each
 * pointer through findKeyIndex and keep clickedList in step with the keys shown as selected.
 * locateTouch and scrollToKey reuse whiteLefts, so they need onLayout to have run.
 */
package com.belbelor.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.piano86.R;
import com.belbelor.constant.PianoKeyboardData;
import com.evtania.listener.GetRealViewSizeListener;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;

import java.util.ArrayList;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;

@Deprecated
public class PianoKeyboard2 extends LinearLayout implements GetRealViewSizeListener
{
	//-------------------------------------------------------------------------
	// CONSTANTS
	//-------------------------------------------------------------------------
	private static String TAG = "PianoKeyboard2";
	
	//-------------------------------------------------------------------------
	// VARIABLES
	//-------------------------------------------------------------------------
	private int[] whiteLefts;
	
	/**
	 * onLayout divides the black-key width by this to get the black-key height: a width of 18
	 * gives (int)(18 / 0.22727273) = 79.
	 */
	private float whiteAspect = 0.22727273f;//白键宽长比(原图尺寸：7 X 44 )
	
	/**
	 * The white width divided by maxWidthRatio gives the first black-key width. maxHeightRatio
	 * then caps that width at 0.7 of a white key, and heightRatio caps the black-key height at
	 * half the keyboard height.
	 */
	private float maxWidthRatio = 1.9f;
	private float maxHeightRatio = 0.7f;
	private float heightRatio = 0.5f;
	//--------------------------------------
	// display objects
	//--------------------------------------
	private PianoKeyView[] keyViews = new PianoKeyView[88];

	/**
	 * Holds the same views as keyViews, refiled by id minus 21 on every onLayout, so it stays
	 * empty until the first layout.
	 */
	private PianoKeyView[] keyViewsById = new PianoKeyView[88];
	
	//--------------------------------------
	// control
	//--------------------------------------
	private Scroller scroller;
	/**
	 * Left margin of the first white key; onLayout also takes it off the right side before
	 * dividing the width among the keys.
	 */
	private int leftOffset = 0 ;
	
	/**
	 * When true, all 52 white keys share the width and realWidth equals it. Otherwise 15 (not a
	 * phone) or 10 (phone) keys take the width and the rest extend past it.
	 */
	private boolean fullKeyboard;
	
	
	//--------------------------------------
	// other
	//--------------------------------------
	private int realWidth;
	
	/**
	 * Both are filled by onLayout and returned by the getters; they are 0 until the first layout.
	 */
	private int averageWhiteWidth = 0;
	
	private int countWhiteDisplay = 0;
	
	/**
	 * Indices into keyViews of keys that touch has selected; DataUtil.addUnique keeps each index
	 * at most once.
	 */
	private ArrayList<Integer> clickedList = new ArrayList<Integer>();
	//-------------------------------------------------------------------------
	// INITIALIZE
	//-------------------------------------------------------------------------
	/**
	 * view初始化
	 * @param context
	 * @param attrs
	 */
	public PianoKeyboard2(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context, attrs);
	}
	public PianoKeyboard2(Context context,AttributeSet attrs ,int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		Logger.logDebug(TAG, "init");
		// private attributes
		applyAttributes(attrs);
		// children
		initKeys(context);
		setBackgroundColor(getResources().getColor(R.color.gray));
		scroller = new Scroller(context,
				new BounceInterpolator());
	}
	private void applyAttributes(AttributeSet attrs)
	{
	}
	/**
	 * 初始化键盘，创建白键和黑键
	 * @param context
	 */
	private void initKeys(Context context)
	{
		// onLayout gives every child explicit bounds, so these wrap-content params only serve to
		// add the children.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		PianoKeyView pianoKeyView ;
		// 按键
		int index = 0;
		// Children 0–51 are the white keys. Each one with index % 7 == 2 gets group number index /
		// 7 + 1 (index 2 gets 1, index 9 gets 2), except index 51, where index / 7 is 7 and no
		// group is given.
		for(index = 0; index < 52; index++)
		{
			//C键带组号（最后的C键除外）
			if((index % 7) == 2 )
			{
				int group_id = (index / 7);
				if(group_id !=7)
				{
					pianoKeyView = new PianoKeyView(context,++group_id, PianoKeyboardData.TYPE_WHITE);
				}else {
					pianoKeyView = new PianoKeyView(context, PianoKeyboardData.TYPE_WHITE);
				}
			}
			else
			{
				//其他白键
				pianoKeyView = new PianoKeyView(context, PianoKeyboardData.TYPE_WHITE);
			}
			pianoKeyView.setSelected(false);
			pianoKeyView.setScaleType(ImageView.ScaleType.FIT_XY);
			pianoKeyView.setIndex(index);
			pianoKeyView.setTag(Integer.valueOf(PianoKeyboardData.WHITE_KEYS[index]));
			addView(pianoKeyView,lp);
			keyViews[index] = pianoKeyView;
			// The id is 21 plus the key's WHITE_KEYS value, which lets onLayout file the view at
			// keyViewsById[id - 21].
			pianoKeyView.setId(21 + PianoKeyboardData.WHITE_KEYS[index]);
		}
		//black键
		int whoSearch = 0;
		// Black keys are added as children 52–87, after the whites, so they are drawn on top of
		// them.
		for(index = 52;index < 88;index++)
		{
			whoSearch = index - 52;
			pianoKeyView = new PianoKeyView(context, PianoKeyboardData.TYPE_BLACK);			
			pianoKeyView.setImageResource(R.drawable.selector_key_black_right);
			pianoKeyView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(pianoKeyView, lp);
			pianoKeyView.setSelected(false);
			keyViews[index] = pianoKeyView;
			pianoKeyView.setIndex(index);
			pianoKeyView.setTag(pianoKeyView);
			pianoKeyView.setId(21 + PianoKeyboardData.BLACK_KEYS[whoSearch]);
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Logger.logDebug(TAG, "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		Logger.logDebug(TAG, "onLayout");
		
		//设屏幕更长的边为键盘的宽度
		final int virtualWidth = Math.max(ScreenTools.getScreenHeight(),ScreenTools.getScreenWidth());
		
		//键盘高度取宽高中较小的一边
		final int realHeight = Math.min(r - l, b - t);
		
		int showKeyCount = 52;
		if(fullKeyboard == true)
		{//全显示
			showKeyCount = 52;
		}
		else 
		{//按枪的key数量显示
			if(ScreenTools.isPhone == false)
			{
				showKeyCount = 15;
			}
			else
			{
				showKeyCount = 10;
			}
		}
		//其实为了防止两边有被切除白键，应该再减少一个键的宽再均分
		int overflowSpace = (virtualWidth  - leftOffset*2) % showKeyCount;
		//向下取值
		final int meanWidth = (virtualWidth  - leftOffset*2) / showKeyCount;
		// With virtualWidth 1920, leftOffset 0 and 52 keys, meanWidth is 36 and overflowSpace is
		// 1920 % 52 = 48. The white loop below spreads the leftover pixels by making white keys 0
		// to 48 one pixel wider.
		averageWhiteWidth = meanWidth;
		countWhiteDisplay = showKeyCount;

		//按照原图的高，宽比例计算出黑键的layout尺寸
		int blackWidth =  (int) (meanWidth / maxWidthRatio);//实际的白键宽度/1.9  
		// For meanWidth 36, blackWidth is (int)(36 / 1.9) = 18 and blackHeight is 79. The height
		// is worked out before the width cap, so capping the width to (int)(36 * 0.7) = 25 would
		// not shorten it.
		int blackHeight = (int) (blackWidth/whiteAspect) ;
		
		//防止过宽
		if(blackWidth > meanWidth * maxHeightRatio)
		{
			blackWidth = (int)(meanWidth * maxHeightRatio);
		}

		//防止黑键过长
		if(blackHeight > (realHeight * heightRatio))
		{
			blackHeight = (int)(realHeight * heightRatio);
		}
		
		int whiteHeight = realHeight;
		// Starts one pixel wider than meanWidth and drops to meanWidth once the index passes
		// overflowSpace.
		int whiteWidth = meanWidth+1;
		
		int tempOffset = leftOffset;

		/**
		 * 保存白色按键的左边界
		 * 后面黑键的位置，需要通过下一个白键的位置动态测量
		 */
		whiteLefts = new int[52];
		
		boolean find_residual = false;
		
		// Every black key reads whiteLefts. Because keyViews keeps the whites at 0–51 and the
		// blacks at 52–87, all white edges are set before any black key is placed.
		for(int index = 0; index < 88;index++)
		{
			PianoKeyView pianoKeyView = keyViews[index];
			//恢复默认的可见性
			pianoKeyView.setVisibility(View.VISIBLE);
			
			if(index <52)
			{
				whiteLefts[index] = tempOffset;
				
				if(find_residual == false)
				{
					// Narrows the key only once, so indices 0 through overflowSpace keep meanWidth
					// + 1 and every later key gets meanWidth.
					if(index > overflowSpace)
					{
						whiteWidth = whiteWidth - 1;
						find_residual = true;
					}
				}
				
				pianoKeyView.measure(whiteWidth, whiteHeight);
				pianoKeyView.layout(tempOffset, 0, tempOffset + whiteWidth, whiteHeight);

				Logger.logDebug(TAG, index + "  l_white_child:" + tempOffset + "  0  l_white_child+white_width:" + 
									(tempOffset + whiteWidth) + "  white_height:" + whiteHeight);
				
				if(index == 51)
				{
					tempOffset = tempOffset + whiteWidth;
				}
				else 
				{
					tempOffset = tempOffset + whiteWidth;
				}
			}
			else
			{
				final int i = index - 52;

				 //左边= 左白键 - 黑键的宽度/2
				final int blackChildLeft = Math.round( whiteLefts[PianoKeyboardData.BLACK_KEYS[i] - i] - blackWidth/2 ); 
				pianoKeyView.measure(blackWidth, blackHeight);
				pianoKeyView.layout(blackChildLeft, 0, blackChildLeft + blackWidth, blackHeight);
			}
			// Rebuilt on every layout; subtracting 21 undoes the offset given to the ids in
			// initKeys.
			keyViewsById[pianoKeyView.getId() - 21] = pianoKeyView;
		}

		// In partial mode this is where the last white key ends: leftOffset plus all 52 white
		// widths, which is wider than the screen.
		this.realWidth = fullKeyboard ? virtualWidth:  tempOffset;
	}
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		// Returning true for every event keeps the whole gesture, including extra pointers, coming
		// to this view.
		performClick();
		
		super.onTouchEvent(me);
		// Masking the action lets the down and up of extra fingers take the same path as the first
		// finger's.
		switch( me .getAction()& MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			Logger.logDebug(TAG, "ACTION_DOWN");
			updateKeyState(me,true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			updateKeyState(me, false);
			Logger.logDebug(TAG, "ACTION_UP");
			break;
		case MotionEvent.ACTION_CANCEL:
			// On cancel, every key tracked in clickedList is deselected and the list is emptied.
			for (int index = 0; index < clickedList.size(); index++)
			{
				keyViews[clickedList.get(index)].setSelected(false);
			}
			clickedList.clear();
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.logDebug(TAG, "ACTION_MOVE");
			updateMovingKeys(me);
			break;
		}
		return true;
	}
	/**
	 * Matches the selection to where every pointer is now. Keys under a pointer but not yet
	 * tracked are selected and added; tracked keys no pointer covers are deselected and removed.
	 * Example: with clickedList [3] and pointers over 3 and 5, key 5 is added; if the pointers
	 * then cover only 5, key 3 is dropped.
	 */
	private void updateMovingKeys(final MotionEvent me)
	{		
		final int pointerCount = me.getPointerCount();
		final int[] movingList = new int[pointerCount];
		for (int index = 0; index < pointerCount; index++)
		{
			int keyIndex = getPointerKeyIndex(me, index);
			movingList[index] = keyIndex != -1 ? keyIndex : -1;			
		}
		
		DataUtil.logArray("movingList", movingList);
		logClickedKeys();

		//选中转移
		for (int i = 0; i < pointerCount; i++)
		{
			final int keyIndex = movingList[i];
			if (keyIndex == -1) continue;
			
			final PianoKeyView keyView = keyViews[keyIndex];
			if (DataUtil.indexOfValue(clickedList, keyIndex) == -1)
			{
				keyView.setSelected(true);
				DataUtil.addUnique(clickedList,keyIndex);
			}
		}
		logClickedKeys();
		
		//取消选中转移
		for (int index = clickedList.size() - 1; index >= 0; index--)
		{
			// Walks clickedList from the end so that removing an entry cannot shift entries not
			// yet visited.
			final int clickedKey = clickedList.get(index);
			if (DataUtil.indexOf(movingList, clickedKey) == -1)
			{
				keyViews[clickedKey].setSelected(false);	
				DataUtil.removeValue(clickedList,clickedKey);
			}
		}
		logClickedKeys();
	}
	
	private void updateKeyState(final MotionEvent me, final boolean state)
	{
		// getActionIndex picks the pointer that caused this down or up, so keys under the other
		// fingers stay as they are.
		final int pointer = me.getActionIndex();
		//键盘外，忽略
		final int keyIndex = getPointerKeyIndex(me, pointer);
		if (keyIndex == -1) return;
		
		keyViews[keyIndex].setSelected(state);
		logClickedKeys();
		if(state == true)
		{
			//触摸缓存列表数组指定添加keyIndex
			DataUtil.addUnique(clickedList, keyIndex);
		}
		else 
		{
			//把指定值keyIndex(键盘位置ID)的条目从移除
			DataUtil.removeValue(clickedList, keyIndex);
		}
		logClickedKeys();
	}	
	
	/**
	 * 获取位置点处键盘上的ID
	 * @param me
	 * @param pointer
	 * @return
	 */
	private int getPointerKeyIndex(final MotionEvent me, final int pointer)
	{
		// These coordinates are relative to this view; passing true makes findKeyIndex add the
		// keyboard's screen origin.
		final float x = me.getX(pointer);
		final float y = me.getY(pointer);
		return findKeyIndex(x, y,true);
	}

	public void scrollToKey(final int keyIndex)
	{
		// Animates scrollX from its current value to the left edge of white key keyIndex, which
		// must be 0–51. invalidate leads to computeScroll, which steps the scroller.
		final int x = getScrollX();
		scroller.startScroll(
				x, 
				getScrollY(), 
				whiteLefts[keyIndex] - x, 
				0);
		invalidate();
	}
	
	public void locateTouch(final float rawX, final float rawY, final int[] result)
	{
		// Passing false searches only the 52 white keys and treats rawX and rawY as screen
		// coordinates.
		final int keyIndex = findKeyIndex(rawX, rawY,false);
		
		// If no white key is hit, or the hit is the last white key (which has no right neighbour
		// in whiteLefts), the result is the index with offset 0.
		if (keyIndex == -1 
				|| 
				keyIndex == whiteLefts.length - 1) 
		{
			result[0] = keyIndex;
			result[1] = 0;
			
			return;
		}
		
		// 白键
		final int keyIndex_l = keyIndex;
		final int offset_l = whiteLefts[keyIndex_l];
		final int keyIndex_r = keyIndex + 1;
		final int offset_r = whiteLefts[keyIndex_r];
		
		// The key's screen position goes into screenLocation, so the cached keyboardLocation
		// stays the keyboard's own.
		keyViews[keyIndex].getLocationOnScreen(screenLocation);
		// offset_r - offset_l is this key's laid-out width, so h_delta is rawX minus the key's
		// right edge on screen. With the key at screen x 100, width 36 and rawX 120, h_delta is
		// -16 and the right neighbour is chosen.
		final int h_delta = (int)(rawX - screenLocation[0] - (offset_r - offset_l));
		result[0] = h_delta <= 0 ? keyIndex_r : keyIndex_l;
		keyViews[result[0]].getLocationOnScreen(screenLocation);
		final int delta = Math.abs((int)(screenLocation[0] - rawX));
		// The offset is the distance from the chosen key's screen left edge to rawX, negated when
		// h_delta <= 0. In the example above, the neighbour starts at 136, so result[1] is -16.
		result[1] = h_delta <= 0 ? -delta : delta;
	}
	
	//命中的Key
	Rect keyRect = null;
	
	//键盘的，左上角位置
	int[] keyboardLocation = null;
	
	/**
	 * Scratch array shared by findKeyIndex and locateTouch; each call to getLocationOnScreen
	 * overwrites it.
	 */
	int[] screenLocation = new int[2];
	
	private int findKeyIndex(final float x, final float y,boolean isScreen_Coord)
	{
		//得到键盘的左上角位置（只取一次）
		if(keyboardLocation == null)
		{
			keyboardLocation = new int[2];
			getLocationOnScreen(keyboardLocation);
		}
		
		if(isScreen_Coord == false)
		{
			DataUtil.logArray("键盘左上角OnScreen", keyboardLocation);
		}

		// With isScreen_Coord true, all 88 keys are checked; with false, only the 52 white keys.
		final int length = isScreen_Coord ? keyViews.length : 52;

		//这个倒序循环是为了触摸移动时，不存在白键白盖住黑键的现象
		for (int index = 0; index < length; index++)
		{
			//初始化
			if(keyRect == null)
				keyRect = new Rect();
			
			// index 0 maps to keyID length - 1 (87 or 51), so black keys 52–87 are tested before
			// any white key and win where the two overlap.
			final int keyID = length - index - 1;
			
			final View subChild = keyViews[keyID];
			//获取子键的左上角坐在屏幕的位置
			subChild.getLocationOnScreen(screenLocation);

			int subScreenLeft = screenLocation[0],
			subScreenRight = screenLocation[1];
			keyRect.set(	
					subScreenLeft,
					subScreenRight,
					subChild.getWidth() + subScreenLeft, 
					subChild.getHeight() + subScreenRight);
			
			if(isScreen_Coord == false)
			{
				DataUtil.logArray("白色按键OnScreen"+index, screenLocation);
			}
			
			/**
			 * isScreen_Coord为true时，点是键盘内的坐标，
			 * 要加上键盘左上角在屏幕的坐标；
			 * 否则点已是屏幕坐标，直接比较
			 */
			boolean contains = keyRect.contains( 
					(int) (isScreen_Coord ? x + keyboardLocation[0] : x),
					(int) (isScreen_Coord ? y + keyboardLocation[1] : y));
			if (contains) 
			{
				return keyID;
			} 
		}
		return -1;
	}
	@Override
	public void computeScroll()
	{
		Logger.logDebug(TAG, "computeScroll");
		// While the scroller is running, each frame moves the scroll position to the scroller's
		// current value and asks for another frame; this stops once computeScrollOffset returns
		// false.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	@Override
	public int getRealWidth() 
	{
		// Value from the last onLayout; 0 before the first layout.
		return realWidth;
	}
	@Override
	public int getRealHieght() 
	{
		return getHeight();
	}
	private void logClickedKeys()
	{
		// The string is built only when debugging is on.
		if(TanDebug.mIsDebug == false)
			return;
		
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < clickedList.size(); i++) {
			sBuilder.append("  ");
			sBuilder.append(clickedList.get(i));
		}
		Logger.logDebug("clickedList",sBuilder.toString());
	}
	
	public int getAverageWidthSingleWhitekey()
	{
		return averageWhiteWidth;
	}
	/**
	 * 当前显示白键的个数
	 * @return
	 */
	public int getCountWhitekeyDisplay()
	{
		return countWhiteDisplay;
	}
	/**
	 * 白键的列表左边，数组
	 * @return
	 */
	public int[] getL_white_arrays()
	{
		return whiteLefts;
	}
	
	public interface SweepKeyListener
	{
	}
}
