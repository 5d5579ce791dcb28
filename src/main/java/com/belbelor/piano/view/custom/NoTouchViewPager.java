package com.belbelor.piano.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.demono.AutoScrollViewPager;

/**
 * An auto-scrolling pager that the user can't swipe: it turns its pages by itself only.
 */
public class NoTouchViewPager extends AutoScrollViewPager {

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
