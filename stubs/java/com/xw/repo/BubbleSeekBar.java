// Stand-in for the BubbleSeekBar library (com.xw.repo, not served by the registry): only the members
// this app calls.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar (0 to 100 unless the layout sets android:max) that shows its value in a bubble above
 * the thumb while it is dragged, and reports the value when the finger lifts.
 */
public class BubbleSeekBar extends SeekBar {
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener onProgressChangedListener;

    public interface OnProgressChangedListener {
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    public abstract static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        bubblePaint.setTextAlign(Paint.Align.CENTER);
        int bubbleHeight = (int) (bubblePaint.getFontSpacing() * 1.6f);
        setPadding(getPaddingLeft(), getPaddingTop() + bubbleHeight, getPaddingRight(), getPaddingBottom());
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                invalidate();
                if (onProgressChangedListener != null) {
                    // In this stub progressFloat is only the int progress widened, so it never has
                    // a fraction, while the library can report a float value for float-type bars.
                    onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isPressed() || getMax() <= getMin()) return;
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + track * (getProgress() - getMin()) / (getMax() - getMin());
        float radius = bubblePaint.getFontSpacing() * 0.8f;
        bubblePaint.setColor(0xFF3F51B5);
        canvas.drawCircle(x, radius, radius, bubblePaint);
        bubblePaint.setColor(0xFFFFFFFF);
        canvas.drawText(String.valueOf(getProgress()), x, radius - (bubblePaint.descent() + bubblePaint.ascent()) / 2, bubblePaint);
    }
}
