// Stand-in for the AutoScrollViewPager library (com.github.demono, not served by the registry): only
// the members this app calls.
package com.github.demono;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.demono.adapter.InfinitePagerAdapter;

/**
 * A ViewPager that, once started, turns to the next page every few seconds. With an
 * InfinitePagerAdapter it starts in the middle of the repeated pages.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    private boolean autoScroll;
    private boolean stopWhenTouch = true;
    private boolean stoppedByTouch;
    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            int count = ((InfinitePagerAdapter) adapter).getItemCount();
            if (count > 0) setCurrentItem(count * (InfinitePagerAdapter.LOOPS / 2), false);
        }
    }

    /** Whether a touch pauses the scrolling until the finger lifts. */
    public void setStopWhenTouch(boolean stopWhenTouch) {
        this.stopWhenTouch = stopWhenTouch;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (stopWhenTouch && autoScroll && action == MotionEvent.ACTION_DOWN) {
            stoppedByTouch = true;
            removeCallbacks(scrollNext);
        } else if (stoppedByTouch && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) startAutoScroll();
    }
}
