/*
 * Builds the row of emoji-set tabs from the list returned by EmojiDataBuilder.getSimpleBuilder,
 * one fixed-width tab per set, and marks one tab as selected. Clicks only report the tab's index
 * to the registered listener. Changing pages and moving the selection is left to that listener and
 * to setToolBtnSelect.
 */
package com.belbelor.emoji.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belbelor.emoji.EmojiconTextView;
import com.belbelor.emoji.R;
import com.belbelor.emoji.keyboard.bean.EmojiSetBean;
import com.belbelor.emoji.keyboard.utils.EmojiDataBuilder;
import com.belbelor.emoji.keyboard.utils.Utils;

import java.util.List;

/**
 * Tab bar of the emoji sets: one icon per set. A click selects that set's first page.
 */
public class EmojiToolBarView extends LinearLayout {

    /**
     * Null until a listener is registered. Clicks before then are ignored.
     */
    private OnToolBarItemClickListener mItemClickListener;

    public EmojiToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per emoji set, with the set's icon.
     */
    public void getEmojiData() {
        removeAllViews();
        // The tab order follows the order of this list, so the index a click reports is also the
        // set's index in this list.
        List<EmojiSetBean> sets = EmojiDataBuilder.getSimpleBuilder();
        int width = Utils.dip2px(getContext(), 48);
        for (int i = 0; i < sets.size(); i++) {
            // Each click handler captures its own copy of the loop index, so each tab reports its
            // own position.
            final int position = i;
            EmojiconTextView tab = new EmojiconTextView(getContext());
            tab.setText(sets.get(i).getIcon());
            tab.setGravity(Gravity.CENTER);
            // The icon is drawn as emoji text, sized from 20 dp. At a density of 2.0 that is 20 ×
            // 2 + 0.5, truncated to 40 px.
            tab.setEmojiconSize(Utils.dip2px(getContext(), 20));
            tab.setBackgroundResource(R.drawable.emoji_tab_bg);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onToolBarItemClick(position);
                    }
                }
            });
            // Each tab is 48 dp wide and as tall as the bar.
            addView(tab, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        // After a rebuild, the first tab is selected until the listener picks another.
        setToolBtnSelect(0);
    }

    /**
     * Selects only the child at position and clears all others. A position outside the tab range
     * leaves every tab unselected.
     */
    public void setToolBtnSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the click reports off.
     */
    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(int position);
    }
}
