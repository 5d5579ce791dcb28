package com.belbelor.piano.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Search icon of the title bar. In SEARCH state it draws a magnifier; opened, it turns into the
 * LINE under the search input. A tap asks the listener to toggle search mode; every state change
 * is reported to the change listener.
 */
public class DribSearchView extends View implements View.OnClickListener {

    public enum State {
        SEARCH, LINE
    }

    public interface OnChangeListener {
        void onStateChanged(State state);
    }

    public interface OnClickSearchListener {
        void toggleSearchMode();
    }

    private State state = State.SEARCH;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeListener onChangeListener;
    private OnClickSearchListener onClickSearchListener;

    public DribSearchView(Context context) {
        this(context, null);
    }

    public DribSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        setOnClickListener(this);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnClickSearchListener(OnClickSearchListener onClickSearchListener) {
        this.onClickSearchListener = onClickSearchListener;
    }

    public void setSearchColor(int colorRes) {
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void openSearch() {
        changeState(State.LINE);
    }

    public void closeSearch() {
        changeState(State.SEARCH);
    }

    private void changeState(State newState) {
        state = newState;
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onStateChanged(state);
        }
    }

    @Override
    public void onClick(View v) {
        if (onClickSearchListener != null) {
            onClickSearchListener.toggleSearchMode();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (state == State.LINE) {
            canvas.drawLine(0, h - paint.getStrokeWidth(), w, h - paint.getStrokeWidth(), paint);
        } else {
            // Magnifier at the right end: a ring and its handle.
            float r = h / 5f, cx = w - h / 2f, cy = h / 2f - r / 3;
            canvas.drawCircle(cx, cy, r, paint);
            canvas.drawLine(cx + r * 0.7f, cy + r * 0.7f, cx + r * 1.6f, cy + r * 1.6f, paint);
        }
    }
}
