/*
 * Base activity that ties setup hooks to setting the content view and can register with the
 * default EventBus. Either setContentView overload ends in the View version. That version builds a
 * ViewHelper over the root view and then calls initViews followed by initData, so subclasses put
 * view work in those hooks rather than in onCreate. EventBus registration happens in onCreate and
 * unregistration in onDestroy, and both are gated by openEventBus.
 */
package com.evtania.pianotools.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import lib.tan8.util.ViewHelper;

import org.simple.eventbus.EventBus;

/**
 * Activity 基本类
 */

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public static String TAG = "BaseActivity";

    public ViewHelper mViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is static, so each onCreate overwrites it with the simple class name of the newest
        // activity.
        TAG = getClass().getSimpleName();
        if (openEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View layoutView = View.inflate(this, layoutResID, null);
        setContentView(layoutView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mViewHelper = new ViewHelper(this, view);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // openEventBus must return the same value here as in onCreate, so that each register is
        // matched by an unregister.
        if (openEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus 注册
     */
    public boolean openEventBus() {
        return false;
    }

    public void setViewVisable(int v, View... views) {
        if (views == null || views.length <= 0) return;

        for (View view : views) {
            view.setVisibility(v);
        }
    }

    protected void initViews() {
    }

    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }
}
