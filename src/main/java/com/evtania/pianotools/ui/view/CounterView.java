/*
 * Shows a quiz round's progress as two stacked text lines: "question N of total" and a tally of
 * right and wrong answers. The total is read once, from the checked question-count config, when
 * the view is built. Callers report results with onRightAnswer and onErrorAnswer, move the
 * question number forward with refreshGameCount, and check isOverGameLimit to end the round. reset
 * zeroes the counts and restarts the round's timestamp. The view registers with the default
 * EventBus while it is attached to a window and unregisters when it is detached.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtania.pianotools.R;
import com.evtania.pianotools.data.TitleNumConfig;
import com.evtania.util.Logger;

import org.simple.eventbus.EventBus;

public class CounterView extends LinearLayout {
    private Context context;
    private TextView gameCountView;
    private TextView statisticsView;
    private int rightNum;
    private int errorNum;
    /**
     * 当前答题数
     */
    private int currentNum;
    /**
     * 总答题数
     */
    private int totalNum;
    /**
     * 开始计时时间
     */
    private long startTime;

    private float textSize;
    private int textColor;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The total is fixed at construction; a later change to the checked config is not picked
        // up by this view.
        totalNum = TitleNumConfig.getChecked().count;
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.Counter);
        // The default of 16 is in pixels, because getDimensionPixelSize returns pixels; both text
        // views below apply it with COMPLEX_UNIT_PX.
        textSize = attributes.getDimensionPixelSize(R.styleable.Counter_TextSize, 16);
        textColor = attributes.getColor(R.styleable.Counter_TextColor, Color.BLACK);
        attributes.recycle();

        setOrientation(LinearLayout.VERTICAL);

        gameCountView = new TextView(this.context);
        gameCountView.setTextColor(this.textColor);
        gameCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        addView(gameCountView);

        statisticsView = new TextView(this.context);
        statisticsView.setTextColor(this.textColor);
        statisticsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        addView(statisticsView);

        // reset writes to both text views, so it has to run after they are created.
        reset();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void refreshGameCount(String str) {
        // Shows the question now being asked rather than the answered count: after 3 right and 1
        // wrong, the line shows 5 of the total.
        currentNum = rightNum + errorNum + 1;
        gameCountView.setText(getResources().getString(R.string.game_count_text, currentNum, totalNum) );
    }

    public void onRightAnswer(String str) {
        rightNum++;
        Logger.logError("CounterView", "rightNum ++" + rightNum);
        // Only the tally line is refreshed here; the question number changes only when
        // refreshGameCount is called.
        statisticsView.setText(getResources().getString(R.string.right_tatistics_text, rightNum, errorNum));
    }

    public void onErrorAnswer(String str) {
        errorNum++;
        Logger.logError("CounterView", "error Num ++" + errorNum);
        statisticsView.setText(getResources().getString(R.string.right_tatistics_text, rightNum, errorNum));
    }

    /**
     * 重置对战
     */
    public void reset() {
        rightNum = 0;
        errorNum = 0;
        currentNum = 0;
        // Restarting the timestamp here means getTime reports when the current round began.
        startTime = System.currentTimeMillis();
        refreshGameCount("");
        statisticsView.setText(getResources().getString(R.string.right_tatistics_text, rightNum, errorNum));
    }

    /**
     * 对战是否结束
     *
     * @return true 游戏结束
     */
    public boolean isOverGameLimit() {
        // currentNum is the question just answered, e.g. total 10 ends after the 10th answer.
        return currentNum >= totalNum;
    }

    /**
     * 答题统计数据
     *
     * @return int[]{ 总答题数，正确，错误}
     */
    public int[] getTatisticsNum() {
        // The order is total, right, wrong.
        return new int[]{totalNum, rightNum, errorNum};
    }

    public long getTime() {
        // Returns the start time in epoch milliseconds, not the elapsed time; callers have to
        // subtract it from the current time themselves.
        return startTime;
    }
}
