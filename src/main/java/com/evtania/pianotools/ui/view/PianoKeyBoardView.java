/*
 * Draws an 88-key piano from PianoKeyView children: 52 white keys, then 36 black keys, each with
 * its id set to its MIDI note. onLayout sizes the keys from the screen's long side and fills
 * keyViewsById, a lookup by note minus 21. Keys are pressed and released by touch when touchable
 * is set, or by direct pressKey and releaseKey calls. A main keyboard (smallKeyboard false) also
 * plays sound, sends MIDI and posts KEY_BOARD_CHANGE events, which a small keyboard mirrors by
 * only changing how its keys look. Touched keys are tracked in pressedIndices and pressedIds, and
 * system notes can be locked so that releases skip them.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.keyboard.PianoKeyView;
import com.belbelor.midi.MidiManager;
import com.evtania.MyApplication;
import com.evtania.pianotools.R;
import com.evtania.util.DataUtil;
import com.evtania.util.ListUtil;

import es.dmoral.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;

import lib.tan8.util.ScreenTools;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 钢琴键盘
 */
public class PianoKeyBoardView extends FrameLayout {
    private static String TAG = "PianoKeyBoardView";
    /**
     * Ordered by creation: indices 0 to 51 are the white keys left to right, and 52 to 87 are the
     * black keys.
     */
    private PianoKeyView[] keyViews = new PianoKeyView[88];
    /**
     * Indexed by note minus 21 and filled only in onLayout; before the first layout, press and
     * release find null here and skip the visual change.
     */
    private PianoKeyView[] keyViewsById = new PianoKeyView[88];
    private Rect hitRect;
    // 小键盘：只显示按键变化，不发声
    private boolean smallKeyboard;

    private float keyTextSize;
    // 需要手动触摸
    private boolean touchable;
    private int[] whiteKeyOffsets;

    // 系统按下的音符编号
    private List<Integer> systemNotes;
    /**
     * MIDI state and the silent flag below are read once, when the view is created.
     */
    private boolean midiEnabled = MidiManager.getInstance().connected;
    /**
     * 连接了MIDI且开启静音时不发声
     */
    private boolean silent = midiEnabled && Prefs.with(MyApplication.getContext()).readBoolean("silence_store_sp_key", false);
    /**
     * Set by restoreSystemNotes and cleared by resetKeys; while it is true, releaseKey leaves
     * every system note pressed.
     */
    private boolean systemNotesLocked = false;
    /**
     * 键盘左右两边的 padding
     */
    private int gapRL = 0;
    // 内存复用，用于计算控件在屏幕上的位置
    private int[] locationCache = new int[2];
    private int[] screenLocation;

    /**
     * 黑色键的 (宽/高)
     */
    private float whiteKeyAspect = 10f / 44;
    /**
     * 白色键宽度与黑色键宽度之比
     */
    private float blackKeyWidthRatio = 1.9f;
    /**
     * 黑色键的宽度最多是白色键的多少倍
     */
    private float blackKeyMaxRatio = 0.7f;
    /**
     * 黑色键的高度最多是键盘短边的多少倍
     */
    private float keyHeightMaxRatio = 0.5f;
    /**
     * Lower bound on the small keyboard's black-key height, as a share of the keyboard's short
     * side.
     */
    private float keyHeightMinRatio = 0.2f;
    /**
     * 已按下的键位索引 (0~87)
     */
    private ArrayList<Integer> pressedIndices = new ArrayList<>();
    /**
     * 已按下的键位编号
     */
    private ArrayList<Integer> pressedIds = new ArrayList<>();
    private SoundManager soundManager;
    private OnKeyChangeListener keyChangeListener;

    public PianoKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PianoKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        super.setOnKeyListener(listener);
    }

    private void init(Context context, AttributeSet attrs) {
        readStyleAttributes(attrs);
        // 创建键位

        createKeyViews(context);

        soundManager = SoundManager.getInstance();
    }

    /**
     * 读取xml中的属性
     */
    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PianoKeyBoardView);
        smallKeyboard = typedArray.getBoolean(R.styleable.PianoKeyBoardView_smallKeyBoard, true);
        touchable = typedArray.getBoolean(R.styleable.PianoKeyBoardView_touchable, false);
        keyTextSize = typedArray.getDimension(R.styleable.PianoKeyBoardView_keyTextSize, 0);
        gapRL = typedArray.getDimensionPixelSize(R.styleable.PianoKeyBoardView_paddingRL, 0);
        typedArray.recycle();
    }

    /**
     * 创建钢琴键位
     *
     * @param context
     */
    private void createKeyViews(Context context) {
        PianoKeyView view;
        // 白键
        for (int i = 0; i < 52; i++) {
            if ((i % 7 == 2) && i / 7 != 7) {// 2,9,16...列是C键，显示八度数字，最后的C8除外
                view = new PianoKeyView(context, i / 7 + 1, PianoKeyboardData.WHITE_KEY);
            } else {
                view = new PianoKeyView(context, PianoKeyboardData.WHITE_KEY);
            }
            view.setTextSize(keyTextSize);
            view.setSelected(false);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setIndex(i);
            // A white key's tag is its note offset from the data table, while a black key is
            // tagged with itself below.
            view.setTag(PianoKeyboardData.WHITE_KEY_NOTES[i]);
            addView(view);
            keyViews[i] = view;
            // The id is the MIDI note number (offset + 21). keyViewsById and touch handling
            // rely on getId() being the note.
            int keyNote = PianoKeyboardData.WHITE_KEY_NOTES[i]+21;
            view.setId(keyNote);
        }
        // 黑键
        for (int i = 52; i < 88; i++) {
            view = new PianoKeyView(context, PianoKeyboardData.BLACK_KEY);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(view);
            view.setSelected(false);
            keyViews[i] = view;
            view.setIndex(i);
            view.setTag(view);

            // Black-key notes come from a separate table, offset by 21 the same way, so getId() is
            // a MIDI note for all 88 keys.
            int keyNote = PianoKeyboardData.BLACK_KEY_NOTES[i - 52]+21;
            view.setId(keyNote);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewHeight = b - t;
        int viewWidth = r - l;
        // Widths are based on the screen's longer side, not on this view's width, so the layout
        // always assumes the keyboard spans a landscape screen.
        int useableWidth = Math.max(getScreenHeight(getContext()), getScreenWidth(getContext()));

        int minSize = Math.min(viewWidth, viewHeight);

        int visibleKeyCount;
        if (smallKeyboard) {
            visibleKeyCount = 52;
        } else {
            // A main keyboard shows fewer, wider keys; all 52 white keys are still laid out, and
            // those past the visible count extend beyond the right edge.
            visibleKeyCount = getPhoneKeyCount();
        }

        // Leftover pixels are spread one each over the first keys: for 2000 px, no gap and 52
        // keys, 2000 / 52 = 38 remainder 24, so 24 keys get 39 px and 28 get 38 px, for 2000 px in
        // total.
        int extraWith = (useableWidth - gapRL * 2) % visibleKeyCount;
        // 白色键的宽度:  均分中间的区域
        int whiteKeyWidth = (useableWidth - 2 * gapRL) / visibleKeyCount;
        int blackKeyWidth = (int) (whiteKeyWidth / blackKeyWidthRatio);
        // The height is 4.4 times the black-key width (width divided by 10/44); for example, white
        // 38 gives black 20 and height 88, computed before the width clamp below.
        int cellHeight = (int) (blackKeyWidth / whiteKeyAspect);

        if (blackKeyWidth > whiteKeyWidth * blackKeyMaxRatio) {
            blackKeyWidth = (int) (whiteKeyWidth * blackKeyMaxRatio);
        }

        // Keeps the height between 0.2 and 0.5 of the short side; with a short side of 300, the
        // range is 60 to 150, so 88 stays.
        if (cellHeight > minSize * keyHeightMaxRatio) {
            cellHeight = (int) (minSize * keyHeightMaxRatio);
        }else if (cellHeight < minSize * keyHeightMinRatio) {
            cellHeight = (int) (minSize * keyHeightMinRatio);
        }

        int totalWidth = gapRL;

        whiteKeyOffsets = new int[52];

        // 前面的白键宽度+1，分摊除不尽的余数
        int tem = whiteKeyWidth + 1;
        // Once i reaches the remainder count, tem drops back to the base width for every later
        // white key; with a remainder of 0, the drop happens at key 0.
        boolean addExtra = false;
        for (int i = 0, len = keyViews.length; i < len; i++) {
            PianoKeyView key = keyViews[i];
            key.setVisibility(VISIBLE);
            if (i >= 52) {
                // 黑键
                int cl = whiteKeyOffsets[PianoKeyboardData.BLACK_KEY_NOTES[i - 52] - (i - 52)] - blackKeyWidth / 2;
                int cr = cl + blackKeyWidth;
                // The small keyboard uses the clamped cell height, and the main keyboard uses two
                // thirds of the short side; for example, 300 gives 200.
                key.layout(Math.round(cl), 0, Math.round(cr), smallKeyboard ? cellHeight : 2 * (minSize / 3));
            } else {
                // 白键
                whiteKeyOffsets[i] = totalWidth;
                if (!addExtra && i >= extraWith) {
                    tem--;
                    addExtra = true;
                }
                key.measure(tem, minSize);
                totalWidth = totalWidth + tem;
                key.layout(totalWidth - tem, 0, totalWidth, minSize);
            }
            // Rebuilt on every layout, so the lookup by note always points at the current
            // children.
            this.keyViewsById[key.getId() - 21] = key;
        }
    }

    /**
     * 根据音符编号按下键位
     *
     * @param keyNote
     */
    public void pressKeyByNote(int keyNote) {

        boolean isSystemNote = false;
        // A note listed in systemNotes is pressed with velocity 1, and any other note with
        // velocity 0; that value reaches setKeyState and the posted event.
        if (ListUtil.isNotEmpty(systemNotes) && systemNotes.contains(keyNote)) {
            isSystemNote = true;
        }
        pressKeyWithVelocity(keyNote, isSystemNote ? 1 : 0);
    }

    public void pressKeyWithVelocity(int note, int velocity) {
        pressKey(note, velocity, true);
    }

    public void pressKey(int note, int velocity, boolean withSound) {
        int keyIndex = note - 21;

        // Notes outside 21 to 108 are ignored.
        if (keyIndex < 0 || keyIndex >= 88) {
            return;
        }

        PianoKeyView keyView = keyViewsById[keyIndex];
        boolean booleanExtra = true;
        if (keyView != null) {
            keyView.setKeyState(booleanExtra, velocity);
        }

        // A small keyboard stops here and only changes how its keys look.
        if (!smallKeyboard) {
            //在主键盘上演奏
            // 1、发声
            if (!silent && withSound) {
                // The volume is fixed at 1.0 whatever the velocity.
                soundManager.playNote(note, 1.0F);
            }

            // 2、发送MIDI
            if (midiEnabled) {
                // Note-on is always sent with the value 1, not with the velocity argument.
                MidiManager.getInstance().sendNoteOn(PianoInterfaceManager.getOutputDevice(), note, 1);
            }

            // 3、发通知
            int[] data = new int[]{note, velocity};
            // A two-element array means a press; receivers tell presses from releases by the
            // array's length.
            EventBus.getDefault().post(data, "KEY_BOARD_CHANGE");
        }
    }

    /**
     * 小键盘同步主键盘的按键变化
     *
     * @param noteData
     */
    @Subscriber(tag = "KEY_BOARD_CHANGE")
    public void onKeyBoardChange(int[] noteData) {
        // Only a small keyboard acts on this event, and its own presses do not post, so mirroring
        // cannot loop back.
        if (smallKeyboard) {
            if (noteData != null) {
                if (noteData.length == 1) {
                    //释放按键
                    releaseKey(noteData[0]);
                } else if (noteData.length == 2) {
                    //按下按键
                    pressKeyWithVelocity(noteData[0], noteData[1]);
                }
            }
        }
    }

    /**
     * 收起按下的键位
     *
     * @param keyNote
     */
    public void releaseKey(int keyNote) {
        if (systemNotesLocked && systemNotes.contains(keyNote)) {
            return;
        }

        int keyIndex = keyNote - 21;
        if (keyIndex < 0 || keyIndex >= 88) {
            return;
        }

        PianoKeyView keyView = keyViewsById[keyIndex];
        if (keyView != null) {
            // Release clears the selected state directly, while press goes through setKeyState.
            keyView.setSelected(false);
        }

        if (!smallKeyboard) {
            // 1、发声
            if (!silent) {
                soundManager.releaseNote(keyNote);
            }

            // 2、发送MIDI
            if (midiEnabled) {
                MidiManager.getInstance().sendNoteOff(PianoInterfaceManager.getOutputDevice(), keyNote, 1);
            }

            // 3、发通知
            int[] data = new int[]{keyNote};
            // A one-element array means a release.
            EventBus.getDefault().post(data, "KEY_BOARD_CHANGE");
        }
    }

    public void releaseAllKeys() {
        for (int i = 0; i < keyViewsById.length; i++) {
            // Walks all notes from 21 to 108; on a main keyboard, each one also triggers a sound
            // release, a MIDI note-off and an event, while locked system notes are skipped.
            releaseKey(i + 21);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (!touchable) {
            // When touch is off, events go to the default FrameLayout handling.
            return super.onTouchEvent(evt);
        }

        performClick();
        super.onTouchEvent(evt);
        int action = evt.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDownOrUp(evt, true);
                // Returning true on ACTION_DOWN claims the gesture, so later move and up events
                // are delivered here.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                handleTouchDownOrUp(evt, true);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(evt);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchDownOrUp(evt, false);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handleTouchDownOrUp(evt, false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel, every tracked note is released, newest first, before both lists are
                // cleared.
                for (int i = pressedIds.size() - 1; i >= 0; i--) {
                    releaseKey(pressedIds.get(i));
                }
                pressedIndices.clear();
                pressedIds.clear();
                notifyKeysChanged();
                break;
        }
        return true;
    }

    private void handleMove(MotionEvent evt) {
        int pointerCount = evt.getPointerCount();
        // One slot per pointer, where -1 means the pointer is not over any key.
        int[] currentKeyIndices = new int[pointerCount];

        // 1、收集当前所有处于按下状态的手指所在键位
        for (int i = 0; i < pointerCount; i++) {
            int keyIndex = findPointerKey(evt, i);
            if (keyIndex == -1) {
                currentKeyIndices[i] = -1;
            } else {
                currentKeyIndices[i] = keyIndex;
            }
        }

        // 2、手指在新按下的键位上按下
        for (int j = 0; j < currentKeyIndices.length; j++) {
            int currentKeyIndex = currentKeyIndices[j];
            if (currentKeyIndex == -1) {
                continue;
            }

            PianoKeyView keyView = keyViews[currentKeyIndex];

            // Only keys not already tracked are pressed, so a finger resting on a key does not
            // retrigger it on every move.
            if (DataUtil.indexOfValue(pressedIndices, currentKeyIndex) == -1) {
                DataUtil.addUnique(pressedIndices, currentKeyIndex);
                int keyNote = keyView.getId();
                DataUtil.addUnique(pressedIds, keyNote);
                notifyKeysChanged();
                pressKeyByNote(keyNote);
            }
        }

        // 3、手指离开原键位
        for (int i = pressedIndices.size() - 1; i >= 0; i--) {
            int keyIndex = pressedIndices.get(i);

            // A tracked key is released once no current pointer lies over it.
            if (DataUtil.indexOf(currentKeyIndices, keyIndex) == -1) {
                DataUtil.removeValue(pressedIndices, keyIndex);
                PianoKeyView keyView = keyViews[keyIndex];

                int keyNote = keyView.getId();
                DataUtil.removeValue(pressedIds, keyNote);
                notifyKeysChanged();
                releaseKey(keyNote);
            }
        }
    }

    private void notifyKeysChanged() {
        if (keyChangeListener != null) {
            // Listeners receive the live pressedIds list, which later touches keep changing.
            keyChangeListener.onKeysChanged(pressedIds);
        }
    }

    // 根据事件的down和up，进入相应的处理
    private void handleTouchDownOrUp(MotionEvent event, boolean isDown) {
        // The action index picks out the pointer that went down or up, so other fingers stay
        // pressed.
        int actionIndex = event.getActionIndex();
        int keyIndex = findPointerKey(event, actionIndex);
        if (keyIndex == -1) {
            return;
        }

        PianoKeyView keyView = keyViews[keyIndex];
        if (isDown) {
            DataUtil.addUnique(pressedIndices, keyIndex);
            int keyNote = keyView.getId();
            DataUtil.addUnique(pressedIds, keyNote);
            notifyKeysChanged();
            pressKeyByNote(keyNote);
        } else {
            DataUtil.removeValue(pressedIndices, keyIndex);
            int keyNote = keyView.getId();
            DataUtil.removeValue(pressedIds, keyNote);
            notifyKeysChanged();
            releaseKey(keyNote);
        }
    }

    // 根据手指按下的位置，找出被按下的琴键
    private int findPointerKey(MotionEvent event, int pointerIndex) {
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        return findKeyAt(x, y, true);
    }

    /**
     * @param x          相对于键盘左上角坐标系的坐标
     * @param y
     * @param forScreen
     * @return 键位索引
     */
    private int findKeyAt(float x, float y, boolean forScreen) {
        // The keyboard's screen origin is computed on the first lookup and reused for every lookup
        // after that.
        if (screenLocation == null) {
            // 键盘左上角在屏幕内的坐标
            screenLocation = new int[2];
            getLocationOnScreen(screenLocation);
        }

        if (!forScreen) {
            DataUtil.logArray("键盘左上角OnScreen", screenLocation);
        }

        // Touch lookups search all 88 keys; otherwise only the 52 white keys are searched.
        int searchCount = forScreen ? keyViews.length : 52;

        for (int j = 0; j < searchCount; j++) {
            if (hitRect == null) {
                hitRect = new Rect();
            }

            PianoKeyView keyView = keyViews[searchCount - j - 1];  // 黑键覆盖在白键上面，黑键一定要先遍历到
            keyView.getLocationOnScreen(locationCache);
            int keyLeft = locationCache[0];
            int keyTop = locationCache[1];
            int keyWidth = keyView.getWidth();
            int keyHeight = keyView.getHeight();

            hitRect.set(keyLeft, keyTop, keyLeft + keyWidth, keyTop + keyHeight);

            boolean isHitKey;
            if (!forScreen) {
                DataUtil.logArray("白色按键OnScreen" + j, locationCache);
                isHitKey = hitRect.contains((int) x, (int) y);
            } else {
                // Event coordinates are relative to this view, so the screen origin is added
                // before comparing them with each key's screen rectangle.
                isHitKey = hitRect.contains((int) (x + screenLocation[0]), (int) (y + screenLocation[1]));
            }

            if (isHitKey) {
                // The result is an index into keyViews, not a note; callers get the note from the
                // key's id.
                return searchCount - j - 1;
            }
        }
        return -1;
    }

    public static int getPhoneKeyCount() {
        int keyboardItemWidth = MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.keyboard_item_width);
        int widthDp = ScreenTools.dip2px(MyApplication.getContext(), keyboardItemWidth);
        // The number of keys that fit is the screen width divided by a per-key width derived from
        // keyboard_item_width.
        return getScreenWidth(MyApplication.getContext()) / widthDp;
    }

    public int[] getL_white_arrays() {
        // Null until the first layout.
        return whiteKeyOffsets;
    }

    public void setGAP_RL(int gap_RL) {
        // The new padding takes effect only at the next layout.
        this.gapRL = gap_RL;
    }

    public static int getScreenWidth(Context c) {
        Resources resources = c.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight(Context c) {
        Resources resources = c.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    public void setOnKeyChangeListener(OnKeyChangeListener listener) {
        this.keyChangeListener = listener;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchable = touchEnable;
    }

    public void setSystemNotes(List<Integer> notesInKeys) {
        this.systemNotes = notesInKeys;
        // Changing the system notes releases every key and unlocks them.
        resetKeys();
    }

    /**
     * 重置所有的按键
     */
    public void resetKeys() {
        releaseAllKeys();
        pressedIndices.clear();
        pressedIds.clear();
        systemNotesLocked = false;
    }

    public void restoreSystemNotes() {
        systemNotesLocked = true;
        // Presses each system note without sound at velocity 1, after locking them so releases
        // skip them; a main keyboard still sends MIDI and posts events.
        for (Integer systemNote : systemNotes) {
            pressKey(systemNote, 1, false);
        }
    }

    public PianoKeyView[] getKeyViews() {
        return keyViews;
    }

    public interface OnKeyChangeListener {
        void onKeysChanged(List<Integer> keys);
    }
}
