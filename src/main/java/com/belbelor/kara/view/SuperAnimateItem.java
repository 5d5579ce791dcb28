/*
 * Wraps one pooled animation drawable. The drawable is obtained lazily from the pool for the
 * current resource id, swapped when the id changes, and reset and dropped on release. Callers set
 * an id, position it with updateBounds, start it with start2, and draw it each frame with draw2.
 */
package com.belbelor.kara.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.belbelor.constant.KaraConstant;
import com.belbelor.kara.listener.GetRLPositionListener;

public class SuperAnimateItem {
    private SuperAnimDrawable drawable;
    private int resId;
    private Rect bounds;
    private KaraAnimPool pool;

    public SuperAnimateItem(KaraAnimPool pool) {
        this.pool = pool;
    }

    /**
     * Sets the callback only when the drawable has none, so an existing callback is not replaced.
     */
    public SuperAnimateItem attachCallback(Drawable.Callback callback) {
        if (ensureDrawable().getCallback() == null) {
            ensureDrawable().setCallback(callback);
        }
        return this;
    }

    public SuperAnimateItem setResId(int resId) {
        // The same id keeps the current drawable; a different id resets the old one before a new
        // one is taken from the pool.
        if (drawable == null) {
            drawable = pool.obtainDrawable(resId);
        } else if (resId != this.resId) {
            // 更换了选项
            drawable.reset();
            drawable = pool.obtainDrawable(resId);
        }
        this.resId = resId;
        return this;
    }

    /**
     * Before any setResId call, resId is 0, and that is the value passed to the pool.
     */
    private AnimationDrawable ensureDrawable() {
        if (drawable == null) {
            drawable = pool.obtainDrawable(resId);
        }
        return drawable;
    }

    /**
     * After release, the next call to any method that needs the drawable obtains a fresh one from
     * the pool.
     */
    public SuperAnimateItem release() {
        if (drawable != null) {
            drawable.stop();
            drawable.setVisible(false, false);
            drawable.reset();
            drawable = null;
        }
        return this;
    }

    public SuperAnimateItem start2() {
        ensureDrawable().setVisible(true, false);
        ensureDrawable().start();
        return this;
    }

    public void draw2(Canvas canvas) {
        if (ensureDrawable().isVisible()) {
            ensureDrawable().draw(canvas);
        }
    }

    public void updateBounds(int[] whites, int y, boolean isAssist, GetRLPositionListener listener) {
        if (bounds == null) {
            bounds = new Rect();
        }
        // The horizontal centre is the midpoint of the two edges passed in whites.
        float x = (whites[0] + whites[1]) / 2.0f;

        int instringWidth = ensureDrawable().getIntrinsicWidth();
        // The shared scale is computed on first use from the right edge of the constant rect.
        if (KaraAnimPool.scale == 0.0f) {
            pool.updateScale(KaraConstant.rect.right);
        }
        float scaledWidth = instringWidth * KaraAnimPool.scale;
        float breadth1 = scaledWidth / 2.0f;
        float breadth2 = KaraConstant.ratio * scaledWidth;
        float heightBottom = scaledWidth * (1f - KaraConstant.ratio);

        // Width is the scaled intrinsic width; vertically the box spans ratio times that width
        // above y and the rest below, so height equals width. Example: edges 100 and 140,
        // intrinsic width 80, scale 0.5 and ratio 0.25 give left 100, right 140, top y-10, bottom
        // y+30.
        bounds.left = (int) (x - breadth1);
        bounds.right = (int) (x + breadth1);
        bounds.bottom = (int) (heightBottom + y);
        bounds.top = (int) (y - breadth2);
        ensureDrawable().setBounds(bounds);
    }
}
