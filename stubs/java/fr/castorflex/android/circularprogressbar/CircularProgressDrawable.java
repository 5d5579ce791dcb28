// Stand-in for the SmoothProgressBar circular library (fr.castorflex.android.circularprogressbar, not
// served by the registry): only the members this app calls.
package fr.castorflex.android.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An indeterminate progress drawable: a turning arc that grows and shrinks, taking the next colour
 * each time it grows.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    private static final long SWEEP_MS = 600;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 300f;

    public enum Style {NORMAL, ROUNDED}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int[] colors;
    private final float sweepSpeed;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private long startTime;

    private CircularProgressDrawable(Builder builder) {
        colors = builder.colors;
        sweepSpeed = builder.sweepSpeed;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(builder.strokeWidth);
        paint.setStrokeCap(builder.style == Style.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        animator.setDuration(SWEEP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // In this stub sweepSpeed scales the whole animation, so the arc also turns faster; the
        // library turns the arc at a separate rotation speed of its own.
        float time = (SystemClock.uptimeMillis() - startTime) * sweepSpeed / SWEEP_MS;
        int cycle = (int) time;
        float phase = time - cycle;
        // Each cycle the arc grows from MIN to MAX, then shrinks from its tail; it keeps turning.
        float grow = phase < .5f ? phase * 2 : 1f;
        float shrink = phase < .5f ? 0f : (phase - .5f) * 2;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * (grow - shrink);
        float start = time * 150f + cycle * (MAX_SWEEP - MIN_SWEEP) + shrink * (MAX_SWEEP - MIN_SWEEP);
        paint.setColor(colors[cycle % colors.length]);
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getBounds());
        bounds.inset(inset, inset);
        canvas.drawArc(bounds, start % 360, sweep, false, paint);
    }

    @Override
    public void start() {
        if (animator.isStarted()) return;
        startTime = SystemClock.uptimeMillis();
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isStarted();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int[] colors = {0xFF33B5E5};
        private float sweepSpeed = 1f;
        private float strokeWidth;
        private Style style = Style.ROUNDED;

        public Builder(Context context) {
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        public Builder color(int color) {
            colors = new int[]{color};
            return this;
        }

        public Builder colors(int[] colors) {
            if (colors != null && colors.length > 0) this.colors = colors;
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        /** In pixels. */
        public Builder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder style(Style style) {
            this.style = style;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }
}
