/*
 * Base activity that loads two native libraries, tracks lifecycle state, keeps itself in
 * ActivityStack and logs each lifecycle call, with the same start-activity and toast helpers as
 * BSActivity plus two that wait for a result. A Handler built in the constructor drives a spinner
 * ProgressDialog: a message with what 1 shows it using msg.obj as text, what 2 dismisses it, and
 * other values are ignored. onDestroy drops pending show messages and closes the dialog before the
 * activity goes away.
 */
package com.evtania.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtania.util.Logger;

import lib.tan8.ui.ActivityStack;
import lib.tan8.util.TanDebug;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity base
 */
@SuppressLint("NewApi")
public abstract class BSFrgActivity extends FrameFrgActivity {
    /**
     * The bundle passed to onCreate, kept for subclasses; null on a fresh start.
     */
    protected Bundle savedState;

    protected String tag = BSFrgActivity.class.getSimpleName();

    public Activity aty;

    public enum ActivityState {
        RESUME, PAUSE, STOP, DESTROY
    }

    public ActivityState activityState = ActivityState.DESTROY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Skipped when TanDebug.isTv; otherwise a missing library throws UnsatisfiedLinkError out
        // of onCreate. Loading a library the class loader already loaded has no further effect, so
        // each new instance may repeat it.
        if (!TanDebug.isTv) {
            System.loadLibrary("tan8guitar");
            System.loadLibrary("clib");
        }
        savedState = savedInstanceState;
        aty = this;
        ActivityStack.getInstance().addActivity(this);
        Logger.logDebug(tag, "---------onCreat ");
        super.onCreate(savedInstanceState);
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle lines here go to logVerbose under the fixed tag "ttt", not under tag.
        Logger.logVerbose("ttt", "---------onStart " );
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.RESUME;
        Logger.logVerbose("ttt", "---------onResume " );
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.PAUSE;
        Logger.logVerbose("ttt", "---------onPause " );
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.STOP;
        Logger.logVerbose("ttt", "---------onStop " );
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logVerbose("ttt", "---------onRestart " );
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onRestart");
    }

    @Override
    protected void onDestroy() {
        activityState = ActivityState.DESTROY;
        Logger.logVerbose("ttt", "---------onDestroy " );
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag, "onDestroy");
        // Only queued show messages are removed; a queued dismiss then finds no dialog or a closed
        // one and does nothing. Closing before super.onDestroy means a show already queued cannot
        // open a dialog on the destroyed activity.
        handler.removeMessages(showProgressWhat);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    public void skipActivity(Activity aty, Class<?> cls) {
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

    /**
     * 跳转界面
     *
     * @param cls
     * @param bundle
     */
    public void showActivityForResult(Activity aty, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(aty, cls);
        // Uses request code 1 and no options bundle; the class-wide NewApi suppression also
        // applies to this three-argument call.
        aty.startActivityForResult(intent, 1, null);
    }

    /**
     * 跳转界面
     *
     * @param cls
     * @param bundle
     */
    public void showActivityForResult(Activity aty, Class<?> cls, Bundle bundle, int reqCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(aty, cls);
        // The caller's reqCode comes back to aty's onActivityResult.
        aty.startActivityForResult(intent, reqCode, null);
    }

    public <T> T $(int viewId) {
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

    @Subscribe
    public void onMessageEvent(Object event) {
    }

    /******************************************************* 进度条 *********************************************************************/
    private ProgressDialog progressDialog;
    /**
     * Built in the constructor, so it exists before onCreate; Handler(Callback) binds to the
     * looper of the thread constructing the activity.
     */
    protected Handler handler;
    /**
     * Final with constant initializers, which lets these fields serve as case labels in the
     * callback.
     */
    private final int showProgressWhat = 1;
    private final int dismissProgressWhat = 2;

    public BSFrgActivity() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case showProgressWhat:
                        // Created on the first show and reused by later ones.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(BSFrgActivity.this);
                        }
                        // A show while already showing only updates the text; style and cancelable
                        // are reapplied each time.
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        // Not cancelable, so only a dismiss message or onDestroy closes it.
                        progressDialog.setCancelable(false);
                        // msg.obj must be non-null, since its toString becomes the dialog text.
                        progressDialog.setMessage(msg.obj.toString());
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        break;
                    case dismissProgressWhat:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
                // Returning true marks every message handled, unknown what values included, so the
                // Handler does no further handling.
                return true;
            }
        });
    }

}
