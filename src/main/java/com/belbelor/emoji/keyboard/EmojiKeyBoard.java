/*
 * A bottom-anchored PopupWindow that acts as a comment input bar: an edit box, a send button, a
 * paste button, and a button that swaps the soft keyboard for an emoji grid. Emoji taps from the
 * page view are inserted into the edit box, and tool-bar taps and page scrolls keep the tab bar
 * and the page indicator in step. Draft text is saved to DataKeeper on every dismiss and is
 * restored by showPopupWindow when the same uniqId reopens within the time limit. A counter,
 * raised on each mode switch and lowered after a delay, stops the layout listener from treating
 * the keyboard's hide and show during a switch as a reason to dismiss.
 */
package com.belbelor.emoji.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelor.emoji.EmojiconEditText;
import com.belbelor.emoji.R;
import com.belbelor.emoji.emoji.Emojicon;
import com.belbelor.emoji.keyboard.utils.OnSendButtonClickListener;
import com.belbelor.emoji.keyboard.utils.Utils;
import com.belbelor.emoji.keyboard.view.EmojiIndicatorView;
import com.belbelor.emoji.keyboard.view.EmojiPageView;
import com.belbelor.emoji.keyboard.view.EmojiToolBarView;
import com.belbelor.emoji.keyboard.view.item.ItemController;
import com.evtania.util.DataKeeper;
import com.evtania.util.Logger;

import lib.tan8.util.ClipboardUtil;

/**
 * Builds and wires its whole view tree in the constructor, so the Context passed in must be an
 * Activity because of the casts used for the display, root view and clipboard.
 */
@SuppressLint("NewApi")
public class EmojiKeyBoard extends PopupWindow implements View.OnClickListener, View.OnLongClickListener {
    public static final int DELAY_TIME = 100;
    /**
     * These three keys plus UNIQ_ID hold the single saved draft, so opening the popup for another
     * uniqId overwrites the previous draft on dismiss.
     */
    public static final String LAST_EMOJI_SAVE_CONTENT = "last_emoji_save_content";
    public static final String LAST_EMOJI_SAVE_TIME = "last_emoji_save_time";
    public static final String UNIQ_ID = "uniqId";

    /**
     * Holds the panel the user last asked for; switchInputMode sets it at the end, after its
     * delayed work has been scheduled.
     */
    private int currentMode = MODE_TEXT;
    private static final int MODE_TEXT = 0;
    private static final int MODE_EMOJI = 1;
    /**
     * UI
     **/
    private View ll_root, ll_messageBox;
    private RelativeLayout rl_face;
    private EmojiToolBarView emoji_tabType;
    private EmojiPageView emoji_page;
    private EmojiIndicatorView emoji_indicator;
    private EmojiconEditText et_msg;
    private TextView tv_cp;
    private ImageView btn_face;
    private TextView btn_send;

    private EmojiconEditText mEditText;
    private Context mContext;
    private InputShowCallback mShowCallback;
    private InputCloseCallback mCloseCallback;

    public boolean mIsSwitching = false;
    /**
     * Delivers the emoji half of a switch on the main thread: shows the emoji panel only if the
     * mode is still emoji when the message arrives, then lowers the switch counter raised in
     * switchInputMode.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (currentMode == MODE_EMOJI) {
                controlEmojiLayout(true);
            }
            flag_identifier_backkey_ornot--;
            Log.w(tag, "flag--:" + flag_identifier_backkey_ornot);
        }
    };

    private boolean isLog = true;
    private String tag;
    private Editable editableText;
    private String uniqId;
    /**
     * Counts down the first two global layout passes, during which the edit box's position is
     * never used to dismiss.
     */
    public int mFirstTwoTime = 2;

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public EmojiKeyBoard(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_keyboardpopwindow2, null);

        int phoneWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(view);
        this.setWidth(phoneWidth);
        // The default height is taken in dip and converted to pixels for the window.
        this.setHeight(Utils.dip2px(context, Utils.getDefKeyboardHeight(mContext)));
        // Returning true for ACTION_OUTSIDE consumes the event, so PopupWindow's own outside-touch
        // handling does not run and a touch outside does not close the popup.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }

        });

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.PopupAnimation);// 设置布署动画

        // Back key presses on the content view are swallowed; closing is left to the root touch,
        // the send button and the layout listener.
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // MATCH_PARENT for both sizes makes the window fill its parent, so the empty area of
        // ll_root above the input bar can catch the touches that dismiss it.
        this.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 布局内容适应
        update();

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Whatever is in the box at close is kept as the draft for the same uniqId, unless
                // it was just sent.
                String content = mIsSendBtnClicked ? "" : et_msg.getText().toString().trim();
                // Reset here so that the next dismiss saves the box content again.
                mIsSendBtnClicked = false;

                if (content == null) {
                    content = "";
                }
                // The uniqId and the time are saved with the content, and showPopupWindow compares
                // all three before restoring the text.
                DataKeeper.getInstance().putString2(LAST_EMOJI_SAVE_CONTENT, content);
                DataKeeper.getInstance().putString2(UNIQ_ID, uniqId);
                long curr = System.currentTimeMillis();
                DataKeeper.getInstance().putLong2(LAST_EMOJI_SAVE_TIME, curr);
                if (isLog) {

                    Logger.logDebug("save dismiss", content + " " + uniqId + "  " + curr);
                }
                if (mCloseCallback != null) {
                    mCloseCallback.onDismiss();
                }
                // Drops a pending emoji-show message so the panel is not made visible on a popup
                // that has closed.
                mHandler.removeMessages(0);
            }
        });

        initView(view);
        switchInputMode(currentMode);
    }

    public void initView(View view) {

        ll_root = view.findViewById(R.id.ll_root);
        tv_cp = (TextView) view.findViewById(R.id.tv_cp);
        tv_cp.setOnClickListener(this);
        ll_messageBox = view.findViewById(R.id.ll_messageBox);
        // Any touch on the root area dismisses; returning false lets the touch continue to other
        // handlers.
        ll_root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        emoji_page = (EmojiPageView) view.findViewById(R.id.view_epv);
        emoji_indicator = (EmojiIndicatorView) view.findViewById(R.id.view_eiv);
        emoji_tabType = (EmojiToolBarView) view.findViewById(R.id.tab_etv);

        emoji_page.setOnIndicatorListener(new EmojiPageView.OnEmoticonsPageViewListener() {

            @Override
            public void emoticonsPageViewInitFinish(int count) {
                emoji_indicator.init(count);
                // Selects page 1 right after the indicator is built with the page count.
                emoji_page.setPageSelect(1);
            }

            @Override
            public void emoticonsPageViewCountChanged(int count) {
                emoji_indicator.setIndicatorCount(count);

            }

            @Override
            public void scrollTo(int position) {

                emoji_indicator.playTo(position);
            }

            @Override
            public void scrollBy(int oldPosition, int newPosition) {

                emoji_indicator.playBy(oldPosition, newPosition);
            }
        });

        emoji_page.setIViewListener(new ItemController() {

            @Override
            @SuppressLint("NewApi")
            public void onItemClick(Emojicon emoji) {

                // Taps are ignored until setEditText has run at the end of initView.
                if (mEditText == null) {
                    return;
                }

                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                // type 1 is the delete key
                if (emoji.getType() == 1) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    return;
                }
                if (emoji.getType() == 2) {

                    return;
                }
                // A negative selection start means there is no cursor, so the emoji is appended
                // instead of inserted.
                int index = mEditText.getSelectionStart();

                Editable editable = mEditText.getEditableText();
                if (index < 0) {

                    editable.append(emoji.getEmoji());
                } else {
                    editable.insert(index, emoji.getEmoji());
                }
                // After setText the cursor goes to the very end, not just after the emoji: with
                // "ab|cd" and emoji X the text becomes "abXcd" and the cursor moves to 5.
                mEditText.setText(editable);
                mEditText.setSelection(editable.length());
            }

            @Override
            public void onItemDisplay(Emojicon emoji) {

            }

            @Override
            public void onPageChangeTo(int position) {
                emoji_tabType.setToolBtnSelect(position);

            }
        });

        emoji_tabType.setOnToolBarItemClickListener(new EmojiToolBarView.OnToolBarItemClickListener() {

            @Override
            public void onToolBarItemClick(int position) {
                emoji_page.setPageSelect(position);
            }
        });

        setBuilder();

        btn_face = (ImageView) view.findViewById(R.id.btn_face);
        btn_send = (TextView) view.findViewById(R.id.btn_send);
        et_msg = (EmojiconEditText) view.findViewById(R.id.et_msg);

        et_msg.setOnLongClickListener(this);

        et_msg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int temp[] = {0, 0};
                et_msg.getLocationOnScreen(temp);
                int parentHeight = ((View) et_msg.getParent()).getHeight();
                // delta is how far the edit box's top plus its parent's height reaches past the
                // screen bottom; with a 1920 px screen, top 1850 and height 100, delta is 30.
                int delta = (temp[1] + parentHeight) - getScreenHeight(mContext);
                Log.w(tag, "flag judge:" + flag_identifier_backkey_ornot + "  con1:" + String.valueOf(delta > 0 && delta < 40)
                        + "  cond2:" + String.valueOf(flag_identifier_backkey_ornot == 0) + "  cond3:" + mFirstTwoTime);
                // A small overshoot of 1 to 39 px, with no switch in progress and the first two
                // passes gone, is read as the bar having dropped, and the popup closes.
                if (delta > 0 && delta < 40 && flag_identifier_backkey_ornot == 0 && mFirstTwoTime == 0) {
                    dismiss();
                }
                // Stops at zero, so after two layouts this check is the only thing that can still
                // suppress a dismiss.
                if (mFirstTwoTime != 0) {
                    mFirstTwoTime--;
                }

                Log.w("et_msg", "onGlobalLayout:" + temp[0] + "  " + temp[1] + "  " + parentHeight + "  delta:" + delta);
            }
        });
        rl_face = (RelativeLayout) view.findViewById(R.id.rl_face);

        btn_face.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        setEditText(et_msg);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Raises the switch counter once; each branch schedules exactly one matching decrement, about
     * 100 ms later for emoji through mHandler and 200 ms later for text.
     */
    protected void switchInputMode(final int mode) {
        mIsSwitching = true;

        Log.w(tag, "flag++:" + flag_identifier_backkey_ornot);
        flag_identifier_backkey_ornot++;
        if (mode == MODE_EMOJI) {// 由文本切换到表情
            // 此处注意顺序
            controlKeyBoard(false);
            // The wait runs on a worker thread and the result goes back through mHandler, so the
            // emoji panel is shown on the main thread about 100 ms after the keyboard is asked to
            // hide.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    SystemClock.sleep(100l * 1);
                    mHandler.sendEmptyMessage(0);
                    mIsSwitching = false;
                }
            }).start();
        } else {// 由表情切换到文本
            controlEmojiLayout(false);
            // The emoji panel hides at once and the keyboard is requested 100 ms later; the
            // counter is lowered only at 200 ms so the resize caused by the keyboard has time to
            // pass the layout check first.
            et_msg.postDelayed(new Runnable() {

                @Override
                public void run() {
                    controlKeyBoard(true);
                    mIsSwitching = false;
                }
            }, 100l * 1);
            et_msg.postDelayed(new Runnable() {

                @Override
                public void run() {
                    flag_identifier_backkey_ornot--;
                    Log.w(tag, "flag--:" + flag_identifier_backkey_ornot);
                }
            }, 100l * 2);
        }
        currentMode = mode;
    }

    /**
     * 键盘控制
     */
    private void controlKeyBoard(boolean isShow) {
        if (isShow) {
            Utils.showKeyboard(mContext, et_msg);
        } else {
            Log.w("", "close imm");
            Utils.hideKeyboard(mContext, et_msg);
        }

    }

    /**
     * 回到正常状态
     **/
    public void resetKeyboard() {
        // Only the view state and the mode are reset; the keyboard, the switch counter and the
        // saved draft are left as they are.
        et_msg.clearFocus();
        btn_face.setImageResource(R.drawable.icon_keyboard_face);

        rl_face.setVisibility(View.GONE);
        currentMode = MODE_TEXT;
    }

    /**
     * 表情显示控制
     */
    private void controlEmojiLayout(boolean isShow) {
        rl_face.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBuilder() {
        if (emoji_tabType != null) {
            emoji_tabType.getEmojiData();
        }
    }

    private void setEditText(EmojiconEditText et) {

        et.requestFocus();
        mEditText = et;
    }

    /**
     * Calling this while the popup is showing closes it instead, so it works as a toggle; the
     * draft and hint are still applied first.
     */
    public void showPopupWindow(String hint, String uniqId) {
        View parent = Utils.getRootView((Activity) mContext);
        this.uniqId = uniqId;
        {
            String id = DataKeeper.getInstance().getString(UNIQ_ID, "");

            if (TextUtils.equals(id, uniqId)) {

                long curr = System.currentTimeMillis();
                // With no saved time the default is now, giving an elapsed time of zero, so a
                // draft saved without a time is restored.
                long lastTime = DataKeeper.getInstance().getLong(LAST_EMOJI_SAVE_TIME, curr);
                String lastContent = DataKeeper.getInstance().getString(LAST_EMOJI_SAVE_CONTENT, "");
                Logger.logDebug(tag, lastTime + "  " + lastContent + " " + lastTime + "  " + ((curr - lastTime) / 1000 / 60 <= time_save_limit_min));
                // Elapsed time is floored to whole minutes: 5 min 59 s gives 5, which passes the
                // default limit of 5, while 6 min fails it.
                if ((curr - lastTime) / 1000 / 60 <= time_save_limit_min) {
                    et_msg.setText(lastContent);
                    et_msg.setSelection(lastContent.length());
                }
            }

        }
        {
            if (mEditText != null) {
                mEditText.setHint(hint == null ? getContentView().getContext().getString(R.string.comment_hint) : hint);
            }
        }
        parent.requestFocus();
        if (this.isShowing()) {
            dismiss();
        } else {
            Utils.closeSoftKeyboard(mContext);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // onShow is called from this worker thread about 500 ms after showing, not on the main
            // thread, so callbacks that touch views must post back.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    SystemClock.sleep(500l);
                    if (mShowCallback != null) {
                        mShowCallback.onShow();
                    }
                }
            }).start();

        }

    }

    private OnSendButtonClickListener mSendButtonClickListener;

    public void setSendButtonClickListener(OnSendButtonClickListener listener) {
        this.mSendButtonClickListener = listener;
    }

    /**
     * Returns the bottom of the visible window frame minus the input bar's height, or 0 before the
     * views exist.
     */
    public int getPadHeight() {
        if (ll_root != null) {
            Rect rect = new Rect();
            ll_root.getWindowVisibleDisplayFrame(rect);
            return rect.bottom - ll_messageBox.getHeight();
        }
        return 0;
    }

    public void setShowCallback(InputShowCallback showCallback) {
        this.mShowCallback = showCallback;
    }

    public void setCloseCallback(InputCloseCallback closeCallback) {
        this.mCloseCallback = closeCallback;
    }

    public interface InputShowCallback {
        public void onShow();
    }

    public interface InputCloseCallback {
        public void onDismiss();
    }

    /**
     * Greater than zero while a mode switch is still settling; the layout listener dismisses only
     * when it is zero.
     */
    private int flag_identifier_backkey_ornot = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cp) {

            ClipData cd = ClipboardUtil.getManagerInstance((Activity) mContext).getPrimaryClip();
            // Only the first clip item's text is pasted.
            if (cd.getItemCount() >= 1) {
                Editable editable = et_msg.getText();
                StringBuilder sb = new StringBuilder();
                int index = 0;
                // Into an empty box the clip becomes the whole text, and index stays 0 so the
                // cursor goes to the end.
                if (editable.length() == 0) {

                    sb.append(cd.getItemAt(0).getText());
                } else {
                    index = et_msg.getSelectionStart();
                    CharSequence a = editable.subSequence(0, index);
                    // The min always gives the text length, so b is everything from the cursor
                    // onward; with "abc", cursor 1 and clip "XY" the text becomes "aXYbc".
                    CharSequence b = editable.subSequence(index, Math.min(editable.length() + index + 1, editable.length()));
                    sb.append(a).append(cd.getItemAt(0).getText()).append(b);
                }
                et_msg.setText(sb.toString());
                // With a non-zero cursor it stays at its old index, before the pasted text; with
                // index 0 it moves to the end.
                int end = index == 0 ? et_msg.getText().length() : index;
                et_msg.setSelection(end);
            }
            tv_cp.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_face) {
            if (currentMode == MODE_TEXT) {
                switchInputMode(MODE_EMOJI);
                btn_face.setImageResource(R.drawable.icon_keyboard_board);
            } else {
                switchInputMode(MODE_TEXT);
                btn_face.setImageResource(R.drawable.icon_keyboard_face);
            }
        } else if (v.getId() == R.id.btn_send) {

            // Set before dismissing so onDismiss saves an empty draft, even when the listener was
            // skipped for blank text.
            mIsSendBtnClicked = true;
            editableText = et_msg.getEditableText();

            if (mSendButtonClickListener != null && editableText.toString().trim().length() != 0) {
                // The listener receives the edit box's live Editable, not a copy of its text.
                mSendButtonClickListener.onSendButtonClicked(editableText);
            }
            this.dismiss();
        }
    }

    /**
     * Static, so one call to setTimeSaveLimit changes the draft age limit for every instance.
     */
    public static int time_save_limit_min = 5;

    public static void setTimeSaveLimit(int min) {
        time_save_limit_min = min;
    }

    private boolean mIsSendBtnClicked = false;

    @Override
    public boolean onLongClick(View v) {

        // The paste button only appears when the clipboard holds a clip; returning true consumes
        // the long press in either case.
        if (ClipboardUtil.getManagerInstance((Activity) mContext).hasPrimaryClip()) {
            tv_cp.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public EmojiconEditText getEditText() {
        return mEditText;
    }

}
