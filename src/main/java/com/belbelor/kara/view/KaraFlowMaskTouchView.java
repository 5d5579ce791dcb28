/*
 * A view that forwards every MotionEvent to a SuperTouch wired to KaraFlowSuperTouchImpl, so drags
 * on it change the player's speed and touch end resumes it. onTouchEvent returns true, so the view
 * keeps receiving the rest of each gesture.
 */
package com.belbelor.kara.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.belbelor.control.player.Player;
import com.belbelor.kara.util.KaraFlowSuperTouchImpl;
import com.belbelor.kara.util.SuperTouch;

public class KaraFlowMaskTouchView extends View {
    public SuperTouch touch;
    public KaraFlowMaskTouchView(Context context, Player player) {
        super(context);
        initTouch(context, player);
    }

    private void initTouch(Context context, Player player) {
        KaraFlowSuperTouchImpl impl = new KaraFlowSuperTouchImpl(this, player);
        touch = new SuperTouch(impl);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (touch != null) {
            touch.handleEvent(event);
        }
        return true;
    }
}
