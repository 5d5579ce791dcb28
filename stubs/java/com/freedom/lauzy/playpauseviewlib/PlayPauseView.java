// Stand-in for the PlayPauseView library (com.freedom.lauzy.playpauseviewlib, not served by the
// registry): only the members this app calls.
package com.freedom.lauzy.playpauseviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that shows a play triangle while paused and two pause bars while playing, and
 * morphs between them.
 */
public class PlayPauseView extends View {
    // Corners (x, y per point, as fractions of the size) of the two shapes' left and right parts.
    private static final float[] PLAY = {.25f, .2f, .525f, .35f, .525f, .65f, .25f, .8f,
            .525f, .35f, .8f, .5f, .8f, .5f, .525f, .65f};
    private static final float[] PAUSE = {.2f, .2f, .4f, .2f, .4f, .8f, .2f, .8f,
            .6f, .2f, .8f, .2f, .8f, .8f, .6f, .8f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the playing state (the pause bars). */
    public void play() {
        animateTo(1f);
    }

    /** Shows the paused state (the play triangle). */
    public void pause() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        paint.setColor(0x80000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
        paint.setColor(0xFFFFFFFF);
        path.reset();
        for (int i = 0; i < PLAY.length; i += 2) {
            float x = left + size * (PLAY[i] + (PAUSE[i] - PLAY[i]) * progress);
            float y = top + size * (PLAY[i + 1] + (PAUSE[i + 1] - PLAY[i + 1]) * progress);
            if (i % 8 == 0) path.moveTo(x, y); else path.lineTo(x, y);
            if (i % 8 == 6) path.close();
        }
        canvas.drawPath(path, paint);
    }
}
