/*
 * An animation start listener that makes every view in viewArray visible, then calls nextStart
 * when set, letting start actions chain together.
 */
package com.belbelor.kara.view;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;

class ShowViewsStart implements AnimationListener.Start {
    View[] viewArray;
    AnimationListener.Start nextStart = null;

    @Override
    public void onStart() {
        for (int i = 0; i < viewArray.length; i++) {
            View v = viewArray[i];
            v.setVisibility(View.VISIBLE);
        }
        if (nextStart != null) {
            nextStart.onStart();
        }
    }
}
