/*
 * A horizontal linear layout holding 88 piano key image views that highlights the keys under the
 * user's fingers. Keys are created once at construction. Each layout pass asks the parser for
 * every key's rectangle, using the larger screen dimension and the smaller layout dimension. Touch
 * events are routed by action: down and up toggle the one key under the acting pointer, move
 * re-syncs highlighting with all pointers, and cancel clears everything. The list of selected key
 * indices is the state these paths share, and the key views' selected flags are kept in step with
 * it.
 */
package com.belbelor.kara.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.piano86.R;
import com.belbelor.constant.KeyboardPZParser;
import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.keyboard.PianoKeyView;
import com.belbelor.listener.IKeyboard;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;

import java.util.ArrayList;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;

public class KaraKeyboard extends LinearLayout implements IKeyboard {

    private static String TAG = "KaraKeyboard";

    private float keyRatio = 1.9f;// 布局宽度与键高之比
    private PianoKeyView keyViews[];
    private KeyboardPZParser parser;
    private int[] whiteArrays;
    private Scroller scroller;
    private int realWidth;

    /**
     * Indices into keyViews of keys currently shown as selected; every add or remove here is
     * paired with a setSelected call on the same key.
     */
    private ArrayList<Integer> clickedList = new ArrayList<Integer>();

    public KaraKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KaraKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Logger.logDebug(TAG, "init");
        createKeys(context);

        setBackgroundColor(getResources().getColor(R.color.gray));
        scroller = new Scroller(context, new BounceInterpolator());
        parser = new KeyboardPZParser();
    }

    /**
     * Builds one view per key in index order 0 to 87, so a key's index in keyViews matches its
     * child position. White keys take the white bitmap set and a value from whiteKeyIndexes; black
     * keys take the black set and 0.
     */
    private void createKeys(Context context) {
        keyViews = new PianoKeyView[88];
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int[] iOUTBitmapId;
        int cIndex;

        PianoKeyView keyView;
        for (int i = 0; i < keyViews.length; i++) {
            iOUTBitmapId = PianoKeyboardData.whiteKeyBitmapIds;
            if (PianoKeyboardData.isWhiteKey(i)) {
                cIndex = PianoKeyboardData.whiteKeyIndexes[i];
            } else {
                iOUTBitmapId = PianoKeyboardData.blackKeyBitmapIds;
                cIndex = 0;
            }

            keyView = new PianoKeyView(context, iOUTBitmapId);
            keyView.setSelected(false);
            // Maps the value to a group number: cIndex 14 gives 14 / 7 + 1 = 3, and every black
            // key gets 0 / 7 + 1 = 1.
            keyView.setCIndex(cIndex / 7 + 1);
            keyView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(keyView, layoutParams);
            keyViews[i] = keyView;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.logDebug(TAG, "onMeasure");

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.logDebug(TAG, "onLayout");
        // Taking the larger screen dimension gives the same value in portrait and landscape.
        int realScreenWidth = Math.max(ScreenTools.getScreenHeight(),
                ScreenTools.getScreenWidth());
        // The smaller of the view's width and height.
        int layoutWidth = Math.min(right - left, bottom - top);

        int[] location;

        whiteArrays = new int[52];

        int keyWidth;
        int keyHeight;

        // Example: a layoutWidth of 380 with keyRatio 1.9 gives a base key height of 200.
        int baseKeyHeight = (int) (layoutWidth / keyRatio);

        PianoKeyView kv;
        for (int i = 0; i < keyViews.length; i++) {

            // Of the parser's result, slots 0 and 1 are used as left and right edges, slot 3 as
            // height and slot 4 as width; every key is placed at top 0, so all keys hang from the
            // keyboard's top edge.
            location = parser.getKeyRect(i, realScreenWidth, layoutWidth, baseKeyHeight, .5f);

            keyHeight = location[3];
            keyWidth = location[4];
            kv = keyViews[i];
            kv.measure(keyWidth, keyHeight);
            kv.layout(location[0], 0, location[1], keyHeight);
        }

        // Read by getRealWidth; it stays 0 until the first layout.
        realWidth = realScreenWidth;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();

        super.onTouchEvent(event);

        int action = event.getAction();
        // Masking strips the pointer index bits, so a second finger's POINTER_DOWN or POINTER_UP
        // reaches the same cases as the first finger's.
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            Logger.logDebug(TAG, "ACTION_DOWN");
            setKeyPressed(event, true);
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            setKeyPressed(event, false);
            Logger.logDebug(TAG, "ACTION_UP");
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel gives no usable position, so every recorded key is deselected and the record
            // is emptied.
            for (int i = 0; i < clickedList.size(); i++) {
                keyViews[clickedList.get(i)].setSelected(false);
            }
            clickedList.clear();
            break;
        case MotionEvent.ACTION_MOVE:
            Logger.logDebug(TAG, "ACTION_MOVE");
            // 同时也要响应滑动手指抬起的情况
            updateTouchedKeys(event);

            break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Re-syncs selection with all current pointers in two passes: first it selects any key now
     * under a pointer that is not yet recorded, then it deselects and drops recorded keys that no
     * pointer is on. Example: with record [40], one finger sliding onto 41 gives [40, 41] after
     * the first pass, and the second pass removes 40, leaving [41].
     */
    private void updateTouchedKeys(MotionEvent event) {
        int pointCount = event.getPointerCount();

        int[] movingList = new int[pointCount];
        for (int i = 0; i < pointCount; i++) {
            movingList[i] = getKeyIndex(event, i);
        }
        DataUtil.logArray("movingList", movingList);
        logClickedKeys();
        // 移动时点中的高亮，滑过的也高亮
        for (int i = 0; i < pointCount; i++) {
            int keyIndex = movingList[i];
            // -1 means this pointer is over no key, so it is skipped.
            if (keyIndex != -1) {
                PianoKeyView keyView = keyViews[keyIndex];

                if (DataUtil.indexOfValue(clickedList, keyIndex) == -1) {
                    keyView.setSelected(true);
                    DataUtil.addUnique(clickedList, keyIndex);
                }

            }
        }
        logClickedKeys();
        // 被记下来的如果已经没有了，取消高亮（因为已经离开了这个键盘）
        for (int i = clickedList.size() - 1; i >= 0; i--) {
            // Walking backward lets entries be removed without skipping the one after them.
            int keyIndex = clickedList.get(i);
            boolean shouldRemove = DataUtil.indexOf(movingList, keyIndex) == -1;
            if (shouldRemove) {
                keyViews[keyIndex].setSelected(false);
                DataUtil.removeValue(clickedList, keyIndex);
            }
        }
        logClickedKeys();
    }

    /**
     * Handles down and up only for the pointer that caused the event, found through
     * getActionIndex, so keys under other fingers are untouched. A touch outside every key changes
     * nothing.
     */
    private void setKeyPressed(MotionEvent event, boolean pressed) {
        int keyIndex = getKeyIndex(event, event.getActionIndex());
        if (keyIndex == -1) {
            return;
        }
        keyViews[keyIndex].setSelected(pressed);
        logClickedKeys();
        if (pressed) {
            DataUtil.addUnique(clickedList, keyIndex);
        } else {
            DataUtil.removeValue(clickedList, keyIndex);
        }
        logClickedKeys();
    }

    private int getKeyIndex(MotionEvent event, int index) {
        // Passes true so the event coordinates, which are relative to this view, are offset into
        // screen coordinates before hit testing.
        return findKeyAt(event.getX(index), event.getY(index), true);
    }

    /**
     * Scratch objects reused across hit tests so nothing is allocated per key per event;
     * keyboardLocation is filled once, on first use, and then reused.
     */
    Rect keyRect = null;
    int[] keyLocation = new int[2];
    int[] keyboardLocation = null;

    /**
     * @param isAbsolute
     *            是否应该使用绝对坐标测量与对比
     */
    private int findKeyAt(float x, float y, boolean isAbsolute) {
        if (keyboardLocation == null) {
            keyboardLocation = new int[2];
            getLocationOnScreen(keyboardLocation);
        }
        if (!isAbsolute) {
            DataUtil.logArray("\u952e\u76d8\u5de6\u4e0a\u89d2OnScreen", keyboardLocation);
        }

        boolean leftContainsTouch;
        // Scans keys in index order and returns the first whose on-screen rectangle contains the
        // point, so where rectangles overlap the lower index wins; returns -1 if no key contains
        // it.
        for (int i = 0; i < keyViews.length; i++) {
            if (keyRect == null) {
                keyRect = new Rect();
            }
            PianoKeyView key = keyViews[i];
            key.getLocationOnScreen(keyLocation);
            int keyleft = keyLocation[0];
            int keytop = keyLocation[1];

            keyRect.set(keyleft, keytop, keyleft + key.getWidth(), keytop + key.getHeight());
            if (!isAbsolute)
                DataUtil.logArray("\u767d\u8272\u6309\u952eOnScreen" + i, keyLocation);
            if (!isAbsolute) {
                leftContainsTouch = keyRect.contains((int) x, (int) y);
            } else {
                // Event position plus the keyboard's screen origin: a touch at (10, 20) on a
                // keyboard whose origin is (0, 300) is tested at (10, 320).
                leftContainsTouch = keyRect.contains((int) (keyboardLocation[0] + x),
                        (int) (keyboardLocation[1] + y));
            }
            if (leftContainsTouch) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        Logger.logDebug(TAG, "computeScroll");
        // While the scroller's animation is running, scrolls to its current offset and requests
        // another frame; once the animation ends, nothing more is posted.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Deprecated
    public int getRealWidth() {
        return realWidth;
    }

    @Deprecated
    public int getRealHieght() {
        return getHeight();
    }

    /** 当前被按下的键盘记录 */
    private void logClickedKeys() {
        // Skips building the string unless the debug flag is set, since this runs several times
        // per touch event.
        if (!TanDebug.mIsDebug) {
            return;
        }
        StringBuilder currentListSB = new StringBuilder();
        for (int i = 0; i < clickedList.size(); i++) {
            currentListSB.append("  ").append(clickedList.get(i));
        }
        Logger.logDebug("clickedList", currentListSB.toString());
    }

    public interface SweepKeyListener {
    }

    /**
     * Returns the 52-element array that each layout pass replaces; it is null before the first
     * layout.
     */
    public int[] getL_white_arrays() {
        return whiteArrays;
    }

    @Override
    public int computeKeyPosition(boolean flag, float sizeRatio) {
        return 0;
    }

    @Override
    public void onKeyEvent(int type, int action, int keyIndex) {
    }

    @Override
    public void fillKeyPositions(int keyIndex, int[] pianoColors) {
    }

    @Override
    public int getBlackWidth() {
        return 0;
    }

    @Override
    public int getWhiteWidth() {
        return 0;
    }
}
