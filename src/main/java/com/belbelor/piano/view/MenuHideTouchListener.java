/*
 * Closes the function panel of the PianoPlayerViewFiller held in filler on each finger-down, and
 * restores the icon of buttons[1]. It returns false so the event continues to the view's own touch
 * handling.
 */
package com.belbelor.piano.view;

import android.view.MotionEvent;
import android.view.View;

import com.piano86.R;

class MenuHideTouchListener implements View.OnTouchListener {
    /**
     * Must be assigned before the first touch; onTouch dereferences it without a null check.
     */
    PianoPlayerViewFiller filler;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every touch event, not only finger-down, so the view's click listener is called
        // for each move and up event as well.
        v.performClick();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.filler.functionView.setVisibility(View.GONE);
            this.filler.buttons[1].setBackgroundResource(R.drawable.phone_gong_neng);
        }
        return false;
    }
}
