/*
 * Reports itself as focused at all times, so marquee ellipsizing keeps scrolling the text even
 * while another view holds the real input focus.
 */
package com.belbelor.piano.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义的一个TextView重写isFocused，返回true，这样就能默认一直处在活跃状态
 */

public class AlwaysMarqueeTextView extends AppCompatTextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
