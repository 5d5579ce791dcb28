/*
 * An animation drawable that carries a one-byte state flag starting at 0; reset returns the flag
 * to 0 and stops the animation.
 */
package com.belbelor.kara.view;

import android.graphics.drawable.AnimationDrawable;

public class SuperAnimDrawable extends AnimationDrawable {
    private int resId;
    /** 缓存状态 */
    private byte animState = 0;

    public SuperAnimDrawable(int resId) {
        this.resId = resId;
    }

    public byte getAnimState() {
        return animState;
    }

    public void setAnimState(byte animState) {
        this.animState = animState;
    }

    public void reset() {
        animState = 0;
        stop();
    }

}
