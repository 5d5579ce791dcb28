package com.zebra.piano.view.sheet;

/**
 * Gesture callbacks: one finger down or moving, two fingers down or moving, and the end of the
 * gesture, told whether it was a tap.
 */
public interface MTouchDelegate {
    void onSingleDown();

    void onSingleMove();

    void onMultiDown();

    void onMultiMove();

    void onTouchEnd(boolean tap);
}
