/*
 * Shows the results of an exercise, reading totals from the CounterView in the hosting
 * StaffExerciseActivity or ListenExerciseActivity. If the context is neither of these, the text
 * views keep whatever the layout gives them. The statistics array is read as total at index 0,
 * right at 1 and wrong at 2. The score shown is the same integer as the accuracy percentage. Quit
 * finishes the activity, and again posts RE_START on EventBus.
 */
package com.evtania.pianotools.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtania.pianotools.R;
import com.evtania.pianotools.ui.activity.ListenExerciseActivity;
import com.evtania.pianotools.ui.activity.StaffExerciseActivity;
import com.evtania.pianotools.ui.view.CounterView;

import lib.tan8.ui.DialogManager;

import org.simple.eventbus.EventBus;

/**
 * 成绩对话框
 */
public class ScoreDialog extends DialogManager {
	@NonNull
	private TextView accuracyText;
	@NonNull
	private TextView rightCountText;
	@NonNull
	private TextView errorCountText;
	@NonNull
	private TextView singleUseTimeText;
	@NonNull
	private TextView scoreText;

	public ScoreDialog(Context context) {
		super(context);
		// Half the screen width and four-fifths of its height, each by integer division.
		setWidth(getScreenWidth(context) / 2);
		setHeight(getScreenHeight(context) / 5 * 4);
	}

	@Override
	protected View createContentView() {
		return View.inflate(context, R.layout.dialog_score, null);
	}

	@Override
	protected void initialize() {
		this.accuracyText = (TextView) findViewById(R.id.accuracy_text);
		this.rightCountText = (TextView) findViewById(R.id.right_count);
		this.errorCountText = (TextView) findViewById(R.id.error_count);
		this.singleUseTimeText = (TextView) findViewById(R.id.single_use_time);
		this.scoreText = (TextView) findViewById(R.id.score);
	}

	@Override
	protected void bindViews() {
		viewHelper.setOnClickListener(R.id.quit,R.id.again);
		CounterView counterView = null;
		if (context instanceof StaffExerciseActivity){
			counterView = (CounterView) ((StaffExerciseActivity) context).findViewById(R.id.counter);
		}else if (context instanceof ListenExerciseActivity){
			counterView = (CounterView) ((ListenExerciseActivity) context).findViewById(R.id.counter);
		}
		if (counterView != null) {
			int[] num = counterView.getTatisticsNum();
			// Integer division truncates: 7 right out of 9 gives 700 / 9 = 77.
			int accuracy = num[1] * 100 / num[0];
			String accuracyString = getResources().getString(R.string.accuracy,accuracy + "%");
			accuracyText.setText(accuracyString);
			rightCountText.setText(getResources().getString(R.string.right_text,num[1]));
			errorCountText.setText(getResources().getString(R.string.error_text,num[2]));
			// getTime is treated as a millisecond timestamp. 90000 ms elapsed over 9 questions
			// gives 10.0 seconds per question.
			double time = (System.currentTimeMillis() - counterView.getTime()) / (double)1000/(double)(num[0]);
			scoreText.setText(String.valueOf(accuracy));
			// The per-question time is capped at 14 before it is formatted to one decimal place in
			// the default locale.
			if(time > 14) time = 14;
			singleUseTimeText.setText(getResources().getString(R.string.single_use_time,String.format("%.1f",time)));
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before either action, so restarting does not leave it on screen.
		dismiss();
		int itemid = v.getId();
		if (itemid == R.id.quit){
			((Activity)context).finish();
		}else if (itemid == R.id.again){
			EventBus.getDefault().post(tag, "RE_START");
		}
	}
}
