/*
 * Turns single-finger drags into playback speed changes. On down it records the start point and
 * turns looping off. On each move it passes the distance since the previous event through
 * KaraConstant.normalize to player.setSpeed. On touch end it calls player.resume. SuperTouch fills
 * the SuperTouchData from getTouchData before each callback, so the callbacks here only read it.
 */
package com.belbelor.kara.util;

import android.view.View;

import com.belbelor.constant.KaraConstant;
import com.belbelor.kara.listener.PlayerController;

public class KaraFlowSuperTouchImpl implements FlowSuperTouchDelegate {
    private String tag = KaraFlowSuperTouchImpl.class.getSimpleName();

    private SuperTouchData touchData;
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private PlayerController player;

    private boolean preferHorizontal = false;// 水平和垂直都触发,默认是垂直

    public KaraFlowSuperTouchImpl(View view, PlayerController player) {
        this.player = player;
    }

    @Override
    public SuperTouchData getTouchData() {
        if (touchData == null) {
            touchData = new SuperTouchData();
        }
        return touchData;
    }

    @Override
    public void onSingleDown() {// down
        lastX = touchData.downX;
        lastY = touchData.downY;
        if (player != null) {
            player.setLooping(false);
        }
    }

    @Override
    public void onSingleMove() {// move
        float dx = touchData.moveX - lastX;
        float dy = touchData.moveY - lastY;
        float delta = Math.abs(dy);
        // dx replaces dy only when preferHorizontal is set and the finger moved further sideways
        // than vertically; otherwise the signed dy is used.
        if (Math.abs(dx) > delta && preferHorizontal) {
            delta = dx;
        } else {
            delta = dy;
        }

        delta = KaraConstant.normalize(delta);
        player.setSpeed(delta);
        lastX = touchData.moveX;
        lastY = touchData.moveY;
    }

    @Override
    public void onMultiDown() {// down2
    }

    @Override
    public void onMultiMove() {// move2
    }

    @Override
    public void onTouchEnd(boolean end) { // end: up
        player.resume();
    }
}
