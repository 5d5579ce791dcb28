package com.belbelor.emoji.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belbelor.emoji.R;
import com.belbelor.emoji.keyboard.utils.Utils;

/**
 * Page dots under the emoji pages. The dot of the current page of the current set is selected.
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Makes count dots, all shown, the first selected.
     */
    public void init(int count) {
        removeAllViews();
        int size = Utils.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.emoji_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setIndicatorCount(count);
    }

    /**
     * Shows the first count dots, for a set with count pages.
     */
    public void setIndicatorCount(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < count ? VISIBLE : GONE);
        }
        playTo(0);
    }

    public void playTo(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void playBy(int oldPosition, int newPosition) {
        playTo(newPosition);
    }
}
