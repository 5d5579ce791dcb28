/*
 * Base activity that records its lifecycle state, keeps itself in ActivityStack from onCreate to
 * onDestroy and logs each lifecycle call. It also offers helpers to start activities, optionally
 * finishing the source one, a generic findViewById and short or long toasts.
 */
package com.evtania.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtania.util.DataKeeper;
import com.evtania.util.Logger;

import lib.tan8.ui.ActivityStack;

/**
 * Activity base
 */
public abstract class BSActivity extends FrameActivity {
    protected String tag = BSActivity.class.getSimpleName();
    public Activity aty;
    /**
     * DESTROY until the first onResume; later callbacks set it after their super call, except
     * onDestroy, which sets it before.
     */
    public ActivityState activityState = ActivityState.DESTROY;
    protected DataKeeper mDataKeeper;

    public enum ActivityState {
        RESUME, PAUSE, STOP, DESTROY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added to ActivityStack before super.onCreate runs and removed only after
        // super.onDestroy, so the stack holds the activity throughout both super calls.
        aty = this;
        ActivityStack.getInstance().addActivity(this);
        mDataKeeper = new DataKeeper(this, null);
        Logger.logDebug(tag, "---------onCreat ");
        super.onCreate(savedInstanceState);

    }

    public View getContentView() {
        // Expects the decor view's first child to be a ViewGroup with at least one child, and
        // returns that child.
        ViewGroup content = ((ViewGroup) getWindow().getDecorView());
        ViewGroup layout = ((ViewGroup) content.getChildAt(0));
        return layout.getChildAt(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logDebug(tag, "---------onStart ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.RESUME;
        Logger.logDebug(tag, "---------onResume ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.PAUSE;
        Logger.logDebug(tag, "---------onPause ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.STOP;
        Logger.logDebug(tag, "---------onStop ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logDebug(tag, "---------onRestart ");
    }

    @Override
    protected void onDestroy() {
        activityState = ActivityState.DESTROY;
        Logger.logDebug(tag, "---------onDestroy ");
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    public void skipActivity(Activity aty, Class<?> cls) {
        // Starts the target from aty and then finishes aty, which need not be this activity.
        showActivity(aty, cls);
        aty.finish();
    }

    public void skipActivity(Activity aty, Intent it) {
        showActivity(aty, it);
        aty.finish();
    }

    public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
        showActivity(aty, cls, extras);
        aty.finish();
    }

    public void showActivity(Activity aty, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(aty, cls);
        // startActivity is called on aty, so the launch happens from whichever activity is passed
        // in.
        aty.startActivity(intent);
    }

    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    /**
     * 跳转界面
     *
     * @param cls
     * @param bundle
     */
    public void showActivity(Activity aty, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    public void showActivityForResult(Activity aty, Class<?> cls, Bundle bundle) {
    }


    public <T> T $(int viewId) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // inside this method.
        return (T) findViewById(viewId);
    }

    public void showMsg(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongMsg(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }
}
