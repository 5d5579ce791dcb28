/*
 * Translates raw MotionEvents into delegate callbacks: each event first writes down, move or
 * timing fields into the delegate's SuperTouchData, then calls the matching single, multi or end
 * method. With multiTouch off, every down and move is handled as a single pointer read from index
 * 0. Releasing the last pointer reports whether the gesture was a quick tap. Releasing one of
 * several pointers re-bases the down point onto a finger still on screen.
 */
package com.belbelor.kara.util;

import android.view.MotionEvent;

import com.evtania.util.Logger;

import lib.tan8.util.TanDebug;

public class SuperTouch {
    private String tag = SuperTouch.class.getSimpleName();
    private boolean localDebug = false;
    private boolean debug = TanDebug.mIsDebug && localDebug;
    private boolean multiTouch = false;
    private boolean active = true;
    public FlowSuperTouchDelegate delegate;

    public SuperTouch(FlowSuperTouchDelegate delegate) {
        this.delegate = delegate;
    }

    public void handleEvent(MotionEvent event) {
        SuperTouchData touchData = delegate.getTouchData();

        int actionMasked = event.getActionMasked();
        int pointerCount = event.getPointerCount();// 触点个数
        int pointerIndex = event.getActionIndex();

        switch (actionMasked) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            if (debug) {
                Logger.logDebug(tag, "down " + pointerIndex + ":" + pointerCount);
            }
            touchData.touching = true;
            // downTime is cleared to -1 here and only onDown sets it again, so a down that takes
            // the multi-pointer branch can never count as a tap.
            touchData.downTime = -1;
            if (multiTouch) {
                if (1 == pointerCount) {
                    onDown(event, touchData);
                } else {
                    touchData.downX = event.getX(0);
                    touchData.downY = event.getY(0);
                    touchData.downX2 = event.getX(1);
                    touchData.downY2 = event.getY(1);

                    delegate.onMultiDown();
                }
            } else {
                onDown(event, touchData);
            }

            break;
        case MotionEvent.ACTION_MOVE:
            if (debug) {
                Logger.logDebug(tag, "move " + pointerIndex + ":" + pointerCount);
            }
            if (multiTouch) {
                if (1 == pointerCount) {
                    onMove(event, touchData);
                } else {
                    touchData.moveX = event.getX(0);
                    touchData.moveY = event.getY(0);
                    touchData.moveX2 = event.getX(1);
                    touchData.moveY2 = event.getY(1);

                    delegate.onMultiMove();
                }
            } else {
                onMove(event, touchData);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            if (debug) {
                Logger.logDebug(tag, "up " + pointerIndex + ":" + pointerCount);
            }
            if (1 == pointerCount) {
                // A tap needs a real downTime and must pass if0EmptyAction: a release 300 ms after
                // down with 2 moves gives true, while 6 moves or 900 ms gives false.
                boolean doublex = touchData.downTime > 0 && if0EmptyAction(touchData);
                delegate.onTouchEnd(doublex);
            } else {
                // When one of several fingers lifts, a remaining pointer becomes the new down
                // point: lifting index 0 promotes index 1 and lifting index 1 promotes index 0,
                // while lifting index 2 or higher leaves both tracked points as they are.
                int pd = pointerIndex;
                if (pd < 2) {
                    if (pd == 0) {
                        touchData.downX = event.getX(1);
                        touchData.downY = event.getY(1);
                    } else if (pd == 1) {
                        touchData.downX = event.getX(0);
                        touchData.downY = event.getY(0);
                    }
                    if (2 == pointerCount) {
                        delegate.onSingleDown();
                    } else {
                        // The event still includes the lifting pointer, so with three or more
                        // pointers index 2 is a finger that stays down, and it becomes the second
                        // point.
                        touchData.downX2 = event.getX(2);
                        touchData.downY2 = event.getY(2);
                        delegate.onMultiDown();
                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (debug) {
                Logger.logDebug(tag, "cancel");
            }
            touchData.touching = false;
            // touching was just set false, so onTouchEnd receives false on every cancel.
            delegate.onTouchEnd(touchData.touching);
            break;
        }
    }

    private void onDown(MotionEvent event, SuperTouchData touchData) {
        // downTime comes from System.nanoTime, so the 800000000 limit in if0EmptyAction is in
        // nanoseconds; moveCount restarts at zero for the new gesture.
        touchData.downTime = System.nanoTime();
        touchData.moveCount = 0;
        touchData.downX = event.getX(0);
        touchData.downY = event.getY(0);
        delegate.onSingleDown();
    }

    private void onMove(MotionEvent event, SuperTouchData touchData) {
        touchData.moveCount++;
        touchData.moveX = event.getX(0);
        touchData.moveY = event.getY(0);
        delegate.onSingleMove();
    }

    private boolean if0EmptyAction(SuperTouchData touchData) {
        return touchData.downTime > 0 && System.nanoTime() - touchData.downTime < 800000000 && touchData.moveCount < 5;
    }
}
