// Stand-in for the FaceOffToggleButton library (com.nightonke.faceofftogglebutton, not served by the
// registry): only the members this app calls.
package com.nightonke.faceofftogglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** A toggle switch: a round face slides across a track, to the right and coloured when checked. */
public class FaceOffToggleButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbPosition;
    private boolean animateChange = true;

    public FaceOffToggleButton(Context context) {
        this(context, null);
    }

    public FaceOffToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        thumbPosition = isChecked() ? 1f : 0f;
    }

    public void setChecked(boolean checked, boolean animate) {
        animateChange = animate;
        setChecked(checked);
        animateChange = true;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        float target = checked ? 1f : 0f;
        if (!animateChange) {
            thumbPosition = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(thumbPosition, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // In this stub the colours are fixed and the thumb is a plain white circle, while the
        // library takes its colours from layout attributes and draws a face on the thumb.
        paint.setColor(isChecked() ? 0xFF4CAF50 : 0xFFBDBDBD);
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float radius = h / 2 - h / 10;
        canvas.drawCircle(h / 2 + (w - h) * thumbPosition, h / 2, radius, paint);
    }
}
