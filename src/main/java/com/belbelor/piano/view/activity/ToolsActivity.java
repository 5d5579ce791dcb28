/*
 * Hosts the keyboard fragment on a white background. If the sound manager hasn't loaded, it starts
 * preloading and shows a non-cancelable spinner. The spinner stays until an event tagged
 * "sound_manager_prepared" arrives on the main thread. openEventBus returns true to ask the base
 * class for event bus delivery.
 */
package com.belbelor.piano.view.activity;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.view.fragment.KeybordFragment;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ToolsActivity extends BaseActivity {

    private MaterialDialog loadingDialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        View contentView = findViewById(R.id.contentView);
        contentView.setBackgroundResource(R.color.white);
        setTitle(R.string.keyboard);
        // replace swaps in a new fragment instance each time onCreate runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentView, KeybordFragment.newInstance())
                .commit();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The loading dialog exists only when a preload was started here.
        if (!SoundManager.getInstance().isLoaded()) {
            SoundManager.getInstance().preload();
            loadingDialog2 = new MaterialDialog.Builder(mContext)
                    .content(R.string.sounder_manager_loading)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "sound_manager_prepared")
    public void onSoundManagerPrepared(String message) {
        // Guards against the case where no preload was needed and the dialog was never built.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Reuses the event handler to dismiss a still-showing dialog before the activity goes
        // away; the string argument is ignored.
        onSoundManagerPrepared(TAG);
        super.onDestroy();
    }

    @Override
    public boolean openEventBus() {
        return true;
    }
}
