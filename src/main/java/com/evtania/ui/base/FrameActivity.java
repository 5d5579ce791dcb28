/*
 * Base activity that drives a fixed startup and teardown for subclasses. onCreate keeps the saved
 * state, builds the view, creates a Handler, runs initData and initWidget, then registers
 * broadcasts and EventBus. onDestroy reverses this before the platform teardown.
 */
package com.evtania.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import lib.tan8.ui.I_Activity;
import lib.tan8.ui.I_BroadcastReg;
import lib.tan8.ui.I_SkipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class FrameActivity extends Activity implements View.OnClickListener, I_Activity, I_BroadcastReg, I_SkipActivity {

	public final static int WHICH_MSG = 225808;
	/**
	 * Holds the saved instance state for subclasses to read after onCreate; it is null on a fresh
	 * launch.
	 */
	protected Bundle savedBundle = null;

	protected Handler mHandler;

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedBundle = savedInstanceState;
		setRootView();
		// Created before initData and initWidget, so both may already post to it.
		mHandler = new Handler();
		initData();
		initWidget();
		registerBroadcast();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Drops queued callbacks so none of them run after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		EventBus.getDefault().unregister(this);
		unRegisterBroadcast();
		super.onDestroy();
	}

	private static I_ThreadDataCallBack callback;

	private interface I_ThreadDataCallBack {
	}

	/**
	 * Gives EventBus a subscriber method; an Object parameter matches every posted event.
	 */
	@Subscribe
	public void onMessageEvent(Object event) {
	}

	public void registerBroadcast() {

	}

	public void unRegisterBroadcast() {

	}

}
