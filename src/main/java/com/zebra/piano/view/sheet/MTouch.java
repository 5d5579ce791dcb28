/*
 * Turns a MotionEvent stream into delegate calls: single down and move, multi down and move, and a
 * touch end flagged as a tap or not. The positions of pointer indexes 0 and 1 go into public
 * fields that the delegate reads during each callback, so they are always written before the call.
 * delegate must be set before the first event arrives.
 */
package com.zebra.piano.view.sheet;

import android.view.MotionEvent;

/**
 * Tracks the first two pointers of a gesture and tells the delegate about it. The start points are
 * taken when a finger goes down, the current points on every move.
 */
public class MTouch {
    public MTouchDelegate delegate;
    public boolean touching = false;
    public float startX1, startY1, startX2, startY2;
    public float currentX1, currentY1, currentX2, currentY2;

    private boolean multi = false;
    private boolean moved = false;
    private long downTime = 0;

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                multi = false;
                moved = false;
                downTime = event.getEventTime();
                startX1 = currentX1 = event.getX(0);
                startY1 = currentY1 = event.getY(0);
                delegate.onSingleDown();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    multi = true;
                    startX1 = currentX1 = event.getX(0);
                    startY1 = currentY1 = event.getY(0);
                    startX2 = currentX2 = event.getX(1);
                    startY2 = currentY2 = event.getY(1);
                    delegate.onMultiDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentX1 = event.getX(0);
                currentY1 = event.getY(0);
                // moved latches once pointer 0 gets more than 10 pixels from its start on either
                // axis, and it stays set until the next ACTION_DOWN. For example, a start x of 100
                // and a current x of 111 sets it.
                if (Math.abs(currentX1 - startX1) > 10 || Math.abs(currentY1 - startY1) > 10) {
                    moved = true;
                }
                // multi is only cleared on ACTION_DOWN, so after one finger of two lifts, moves
                // are reported as single because the pointer count has dropped below 2.
                if (multi && event.getPointerCount() >= 2) {
                    currentX2 = event.getX(1);
                    currentY2 = event.getY(1);
                    delegate.onMultiMove();
                } else {
                    delegate.onSingleMove();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // The finger left on the screen starts a new one-finger drag.
                    int left = event.getActionIndex() == 0 ? 1 : 0;
                    startX1 = currentX1 = event.getX(left);
                    startY1 = currentY1 = event.getY(left);
                    delegate.onSingleDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A tap needs an ACTION_UP, no second finger at any point in the gesture, no move
                // past the threshold and under 800 ms since the first finger went down. A cancel
                // never counts as a tap.
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && !multi && !moved
                        && event.getEventTime() - downTime < 800;
                delegate.onTouchEnd(tap);
                break;
        }
    }
}
