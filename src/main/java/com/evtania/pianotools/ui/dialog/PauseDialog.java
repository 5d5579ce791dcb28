/*
 * A pause menu whose buttons resume the exercise, restart it, or leave it. Resume and restart post
 * the dialog's tag on EventBus under a string event tag. Quit finishes the host activity, which
 * must be an Activity.
 */
package com.evtania.pianotools.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evtania.pianotools.R;

import lib.tan8.ui.DialogManager;

import org.simple.eventbus.EventBus;

/**
 * 暂停对话框
 */
public class PauseDialog extends DialogManager {
	public PauseDialog(Context context) {
		super(context);
		// Integer steps: on a 1080-pixel-wide phone, 1080/9 = 120, and 120 * 4 = 480.
		setWidth(getScreenWidth(context) / 9 * (isLargeScreen ? 3 : 4));
	}


	@Override
	protected View createContentView() {
		return View.inflate(context, R.layout.dialog_pause, null);
	}

	@Override
	protected void bindViews() {
		viewHelper.setOnClickListener(R.id.continue_layout, R.id.restart_layout, R.id.quit_layout);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before any action runs, whichever button was pressed.
		dismiss();
		if (v.getId() == R.id.continue_layout){
			EventBus.getDefault().post(tag, "CONTINUE_EXERCIS");
		}else if (v.getId() == R.id.restart_layout){
			EventBus.getDefault().post(tag, "RE_START");
		} else if (v.getId() == R.id.quit_layout){
			((Activity)context).finish();
		}
	}
}
