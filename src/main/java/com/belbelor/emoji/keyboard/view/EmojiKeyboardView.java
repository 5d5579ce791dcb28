/*
 * Builds a chat input bar from one inflated layout: a text field, a face button, a send button and
 * an emoji panel. The face button switches between the soft keyboard and the emoji panel. Emoji
 * mode hides the keyboard and clears focus, then shows the panel after a 200 ms delay through a
 * background thread and a handler. Text mode requests focus, and the focus listener then hides the
 * panel and shows the keyboard. Page events from the emoji pager drive the indicator and toolbar,
 * toolbar taps select an emoji set, and emoji taps edit the text field. currentMode is shared by
 * the click, focus, handler and isInEmojiMode paths.
 */
package com.belbelor.emoji.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belbelor.emoji.EmojiconEditText;
import com.belbelor.emoji.R;
import com.belbelor.emoji.emoji.Emojicon;
import com.belbelor.emoji.keyboard.utils.OnSendButtonClickListener;
import com.belbelor.emoji.keyboard.utils.Utils;
import com.belbelor.emoji.keyboard.view.item.ItemController;

@SuppressLint("NewApi")
public class EmojiKeyboardView extends FrameLayout {

    private EmojiconEditText et_msg;
    private Button btn_face;
    private Button btn_send;
    private RelativeLayout rl_face;
    private static final int MODE_TEXT = 0;
    private static final int MODE_EMOJI = 1;

    private EmojiIndicatorView emoji_indicator;
    private EmojiPageView emoji_page;

    private EmojiToolBarView emoji_tabType;
    /**
     * Target of emoji clicks; it stays null until the end of initView assigns et_msg, and clicks
     * made before then are ignored.
     */
    private EmojiconEditText mEditText;
    private OnSendButtonClickListener mSendButtonClickListener;
    private View.OnClickListener mSendButtonClickExtraListener;


    // 延时时间长度
    private static final int DELAY_TIME = 200;
    private Context mContext;
    /**
     * Holds MODE_TEXT or MODE_EMOJI and starts in text mode.
     */
    private int currentMode = 0;
    private View ll_messageBox;
    private OnEmojiShowListener mOnEmojiShowListener;

    public EmojiKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // are found from the returned view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_keyboard, this, true);
        initView(view);
    }

    public void initView(View view) {
        ll_messageBox=view.findViewById(R.id.ll_messageBox);
        // 获取表情页面控件实例
        emoji_page = (EmojiPageView) view.findViewById(R.id.view_epv);
        // 获取指示器控件实例
        emoji_indicator = (EmojiIndicatorView) view.findViewById(R.id.view_eiv);

        // 获取工具条控件实例
        emoji_tabType = (EmojiToolBarView) view.findViewById(R.id.tab_etv);
        emoji_page.setOnIndicatorListener(new EmojiPageView.OnEmoticonsPageViewListener() {

            /**
             * 回调函数：表情页面初始化完成！
             *
             * @param PageCount
             *            The max page count of the emoticon sets.
             */
            public void emoticonsPageViewInitFinish(int PageCount) {
                emoji_indicator.init(PageCount);
                // Set 0 of the pager holds the recent emojis, so selecting set 1 opens on the
                // first page after the recent page.
                emoji_page.setPageSelect(1);
            }

            /**
             * 回调函数：表情页面数目发生变化。
             *
             * @param count
             *            The current page count.
             */
            public void emoticonsPageViewCountChanged(int count) {
                emoji_indicator.setIndicatorCount(count);
            }

            /**
             * 回调函数：页面滚动至pagePosition。
             *
             * @param position
             *            The pagePosition.
             */
            public void scrollTo(int position) {
                emoji_indicator.playTo(position);
            }

            // Called when the new page is inside the same emoji set as the old one; both positions
            // are relative to that set's first page.
            public void scrollBy(int oldPosition, int newPosition) {
                emoji_indicator.playBy(oldPosition, newPosition);
            }

        });
        emoji_page.setIViewListener(new ItemController() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(Emojicon emojicon) {
                if (mEditText != null) {
                    mEditText.setFocusable(true);
                    mEditText.setFocusableInTouchMode(true);
                    if (emojicon.getType() == 1) {
                        // A type 1 cell is the delete cell appended to each page by EmojiPageView;
                        // a synthetic DEL key press removes text the way the keyboard backspace
                        // would.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else if (emojicon.getType() == 2) {

                    } else {

                        // A negative selection start means the field has no cursor, so the emoji
                        // is appended instead.
                        int index = mEditText.getSelectionStart();
                        Editable editable = mEditText.getEditableText();
                        if (index < 0)
                            editable.append(emojicon.getEmoji());
                        else
                            editable.insert(index, emojicon.getEmoji());
                        mEditText.setText(editable);
                        // The cursor always moves to the end: inserting X at index 1 of "ab" gives
                        // "aXb" with the cursor at 3.
                        mEditText.setSelection(editable.length());

                    }
                }
            }

            @Override
            public void onItemDisplay(Emojicon emojicon) {

            }

            @Override
            public void onPageChangeTo(int position) {
                // Keeps the toolbar highlight on the set index the pager reports.
                emoji_tabType.setToolBtnSelect(position);
            }
        });
        emoji_tabType.setOnToolBarItemClickListener(new EmojiToolBarView.OnToolBarItemClickListener() {

            /**
             * 回调函数：工具条某个item被点击了！
             *
             * @param position
             *            The click item's index.
             */
            @Override
            public void onToolBarItemClick(int position) {
                // The toolbar position is an emoji set index; setPageSelect turns it into the
                // first pager page of that set.
                emoji_page.setPageSelect(position);

            }

        });

        setBuilder();
        btn_face = (Button) view.findViewById(R.id.btn_face);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        et_msg = (EmojiconEditText) view.findViewById(R.id.et_msg);
        rl_face = (RelativeLayout) view.findViewById(R.id.rl_face);

        // 表情开关切换
        btn_face.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The face icon shows the mode a tap switches to next, so it is swapped along with
                // the mode.
                if (currentMode == MODE_TEXT) {
                    switchInputMode(MODE_EMOJI);
                    btn_face.setBackgroundResource(R.drawable.icon_keyboard_board);
                } else {
                    switchInputMode(MODE_TEXT);
                    btn_face.setBackgroundResource(R.drawable.icon_keyboard_face);
                }
            }
        });
        // 文本输入框焦点变化
        et_msg.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change hides the emoji panel, shows or hides the keyboard to match the
                // focus, and restores the face icon and text mode.
                controlEmojiLayout(false);
                // When switchInputMode enters emoji mode, clearFocus runs this reset first, and
                // the later assignment there sets emoji mode again.
                currentMode = MODE_TEXT;
                controlKeyBoard(hasFocus);
                btn_face.setBackgroundResource(R.drawable.icon_keyboard_face);
            }
        });
        et_msg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 评论输入框获取焦点后，监听键盘出现事件
                if (et_msg.isFocused() || rl_face.getVisibility() == View.VISIBLE) {
                    if (mOnEmojiShowListener != null) {
                        mOnEmojiShowListener.onEmojiShow();
                    }
                }
            }
        });

        // 发送消息
        btn_send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only text that is not blank is sent, and the field is cleared only after a send.
                // The extra listener below runs on every tap, even when nothing was sent.
                if (mSendButtonClickListener != null && et_msg.getEditableText().toString().trim().length() != 0) {
                    mSendButtonClickListener.onSendButtonClicked(et_msg.getEditableText());
                    et_msg.setText("");
                }
                if (mSendButtonClickExtraListener != null) {
                    mSendButtonClickExtraListener.onClick(v);
                }

            }
        });
        setEditText(et_msg);
        // The emoji panel starts hidden.
        controlEmojiLayout(false);
    }

    public void resetKeyboard() {
        // clearFocus fires the focus listener only if the field had focus. For that reason the
        // panel, icon and mode are also reset directly.
        et_msg.clearFocus();
        btn_face.setBackgroundResource(R.drawable.icon_keyboard_face);
        rl_face.setVisibility(View.GONE);
        currentMode = MODE_TEXT;
    }


    public void controlEmojiLayout(boolean show) {
        rl_face.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public void setBuilder() {
        if (emoji_tabType != null) {
            emoji_tabType.getEmojiData();
        }
    }


    private void setEditText(EmojiconEditText editText) {
        mEditText = editText;
    }

    public void switchInputMode(int mode) {

        if (mode == MODE_EMOJI) {
            // 切换表情时将键盘隐藏
            controlKeyBoard(false);
            et_msg.clearFocus();
            // 延时后显示表情面板
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The sleep happens off the UI thread, and the message is then handled by
                    // mHandler on the thread that created the view.
                    SystemClock.sleep(DELAY_TIME);
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        } else {
            // Gaining focus lets the focus listener hide the panel and show the keyboard.
            et_msg.requestFocus();
        }
        currentMode = mode;

    }

    public void controlKeyBoard(boolean show) {
        Log.w("controlKeyBoard",show+"");
        if (show) {
            Utils.showKeyboard(mContext, et_msg);
        } else {
            Log.w("","close imm");
            Utils.hideKeyboard(mContext, et_msg);
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The mode is checked again because the user may have left emoji mode during the
            // delay, and then the panel stays hidden.
            if (currentMode == MODE_EMOJI) {
                controlEmojiLayout(true);
            }
        }

    };

    public void setSendButtonExtraListener(OnClickListener listener) {
        mSendButtonClickExtraListener = listener;
    }

    public void clearMsg() {
        if (mHandler != null) {
            // Drops a pending delayed show of the panel, so a tap into emoji mode has no visible
            // effect if this runs within the delay.
            mHandler.removeMessages(0);
        }
    }

    public void setSendButtonClickListener(OnSendButtonClickListener listener) {
        mSendButtonClickListener = listener;
    }

    public int getll_messageboxHeight() {
        return ll_messageBox.getHeight();
    }

    /**
     * Besides reporting whether emoji mode was on, this always resets to text mode: it hides the
     * panel if it was shown and restores the face icon.
     */
    public boolean isInEmojiMode() {
        boolean isShow = false;
        if (currentMode == MODE_EMOJI) {
            isShow = true;
        }
        if (isShow) {
            controlEmojiLayout(false);
        }
        currentMode = MODE_TEXT;
        btn_face.setBackgroundResource(R.drawable.icon_keyboard_face);
        return isShow;
    }

    public void setInputHint(String hint) {
        if (et_msg != null) {
            // A null hint falls back to the built-in default text.
            et_msg.setHint(hint == null ? "评论..." : hint);
        }
    }

    public void setOnEmojiShowListener(OnEmojiShowListener onEmojiShowListener) {
        mOnEmojiShowListener = onEmojiShowListener;
    }

    public interface OnEmojiShowListener {
        void onEmojiShow();
    }

    public interface OnShowListener {
        void onShow();
    }
}
