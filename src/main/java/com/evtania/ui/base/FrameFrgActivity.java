/*
 * Fragment-capable variant of the same base. onCreate builds the view, runs initData and
 * initWidget, then registers broadcasts and EventBus; onDestroy unregisters both before the
 * platform teardown.
 */
package com.evtania.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import lib.tan8.ui.I_Activity;
import lib.tan8.ui.I_BroadcastReg;
import lib.tan8.ui.I_SkipActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class FrameFrgActivity extends FragmentActivity implements View.OnClickListener, I_Activity, I_BroadcastReg,
		I_SkipActivity {

	public final static int WHICH_MSG = 225808;

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootView();
		initData();
		initWidget();
		registerBroadcast();
		// EventBus rejects a registration that has no @Subscribe method, so subclasses must
		// declare one.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unRegisterBroadcast();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Empty default hooks, called after initWidget and during onDestroy; subclasses override them.
	 */
	public void registerBroadcast() {

	}

	public void unRegisterBroadcast() {

	}

	private interface I_ThreadDataCallBack {
	}
}
