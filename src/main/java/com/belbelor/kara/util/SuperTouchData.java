package com.belbelor.kara.util;

/**
 * Touch state that SuperTouch writes before each delegate callback.
 */
public class SuperTouchData {
    public boolean touching;
    public long downTime;
    public int moveCount;
    public float downX, downY, downX2, downY2;
    public float moveX, moveY, moveX2, moveY2;
}
