/*
 * Wraps a CountDownTimer in a LinearLayout that holds a progress bar, a countdown label and a
 * reduction hint, all inflated from top_timer_view. The timer's callbacks drive the bar and the
 * label. Its expiry is posted on EventBus under "TIME_UP", with this class's simple name as the
 * payload. init inflates and binds the views before the timer exists, so every other method relies
 * on it having run.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.evtania.pianotools.R;

import lib.tan8.util.CountDownTimer;
import lib.tan8.util.ScreenTools;

import org.simple.eventbus.EventBus;

/**
 * 带动画的倒计时view
 */
public class TimerView extends LinearLayout implements CountDownTimer.CountDownListener {

    /**
     * 限时倒计时条
     */
    @NonNull
    private AnimateHorizontalProgressBar progressBar;
    /**
     * 顶层游戏倒计时框
     */
    @NonNull
    private TextView timeText;
    /**
     * 减少的时间提示
     */
    @NonNull
    private TextView reduceTimeText;

    /**
     * 倒计时util
     */
    private CountDownTimer timer;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        inflate(getContext(), R.layout.top_timer_view, this);
        bindViews();
        // The timer is created stopped. The bar's maximum and animation duration are taken from
        // the timer, so progress values map straight onto it.
        timer = new CountDownTimer(15 * 50, 250, 20);
        timer.setCountDownListener(this);
        timer.stop();
        progressBar.setAnimDuration(timer.getUnit());
        progressBar.setMax(timer.getMaxTime());
    }

    private void bindViews() {
        progressBar = (AnimateHorizontalProgressBar) findViewById(R.id.time_progress);
        timeText = (TextView) findViewById(R.id.time_text);
        reduceTimeText = (TextView) findViewById(R.id.reduce_time_view);
    }

    // 开始计时
    public void startTimer() {
        // The label is cleared because timeChange writes digits only on multiples of 50 within the
        // alter range.
        timeText.setText("");
        timeText.setTextColor(getResources().getColor(R.color.main_red));
        progressBar.setProgress(progressBar.getMax());
        timer.start();
    }

    public void showNextQuestion() {
        pauseTimer();
        timeText.setTextColor(getResources().getColor(R.color.black));
        timeText.setText(R.string.go_to_next_question);
    }

    public void pauseTimer() {
        timer.pause();
    }

    public void resumeTimer() {
        timer.doContinue();
    }

    @Override
    public void timeUp() {
        timeText.setText(R.string.time_up);
        EventBus.getDefault().post(this.getClass().getSimpleName(), "TIME_UP");
    }

    @Override
    public void timeChange(int currentTime) {
        // Digits appear only for positive times at or below the timer's alter time that are
        // multiples of 50. For example, 150 shows "3", while 149 leaves the previous text. The bar
        // follows every tick.
        if (currentTime <= timer.getAlterTime() && currentTime > 0) {
            if (currentTime % 50 == 0) {
                timeText.setText(String.valueOf(currentTime / 50));
            }
        }
        progressBar.setProgressWithAnim(currentTime);
    }

    @Override
    public void timeAlter() {

    }

    public boolean isTimerRunning() {
        // Returns false instead of throwing when the timer has not been created.
        return timer != null && timer.starting();
    }

    public void reduceTime() {
        // Removes 15 * 50, the same value passed as the first constructor argument.
        timer.reduceTime(15 * 50);
    }

    public void reduceTimeWithHint() {
        // Nothing happens unless the timer reports it is running. Otherwise the hint is placed at
        // the bar's current progress before 100 is taken off.
        if (isTimerRunning()) {
            showReduceHint();
            timer.reduceTime(100);
        }
    }

    private void showReduceHint() {
        reduceTimeText.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reduceTimeText
                .getLayoutParams();
        int progress = progressBar.getProgress();
        // The multiply happens before the integer division. With width 1080 and max 750, a
        // progress of 750 gives a margin of 1080 pixels.
        layoutParams.leftMargin = ScreenTools.getScreenWidth() * progress
                / progressBar.getMax();
        reduceTimeText.setLayoutParams(layoutParams);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hidden after one second; INVISIBLE keeps its space in the layout.
                reduceTimeText.setVisibility(INVISIBLE);
            }
        }, 1000);
    }
}
