/*
 * Shows a splash image that slowly zooms in and starts background configuration and user-state
 * services when a network is available. It then opens the home screen 3000 ms later. onCreate
 * inflates the layout, binds views, runs initViews and builds the zoom animation, and onResume
 * starts that animation. If a Wi-Fi proxy is detected, initViews shows a warning dialog and
 * returns before scheduling the jump home. Dismissing that dialog opens Wi-Fi settings and closes
 * the splash. Back and Home key codes are consumed.
 */
package com.belbelor.piano.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.service.ConfigService;
import com.belbelor.piano.service.UserStateReviseService;
import com.evtania.util.DeviceUtils;

import lib.tan8.util.ViewHelper;
import lib.tan8.util.VolleyUtil;

public class SplashActivity extends BaseActivity implements DialogInterface.OnDismissListener {


    @BindView(R.id.image_layout)
    protected ViewGroup imageLayout;

    @BindView(R.id.app_name)
    protected TextView appName;

    @BindView(R.id.iamge_view)
    protected View imageView;

    /**
     * Built once by initAnimation and restarted from onResume.
     */
    private AnimationSet animationSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id so the same root view can be handed to
        // ViewHelper.
        View contentView = View.inflate(this, R.layout.activity_splash, null);
        setContentView(contentView);
        mViewHelper = new ViewHelper(this, contentView);
        // Binding fills imageView, which onResume animates, and mViewHelper must exist before
        // bindTexts writes through it.
        ButterKnife.bind(this);
        onContentReady();
        initViews();
        bindTexts();

        initAnimation();
    }

    private void initAnimation() {
        animationSet = new AnimationSet(true);
        // Grows from 100% to 110% on both axes, pivoting on the view's own centre (0.5, 0.5).
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Runs 3500 ms, longer than the 3000 ms delay before goHome, so the zoom is still in
        // progress when the home screen opens; fillAfter holds the last frame.
        scaleAnim.setDuration(3500);
        scaleAnim.setFillAfter(true);
        animationSet.addAnimation(scaleAnim);
    }


    @Override
    protected void onResume() {
        super.onResume();
        imageView.startAnimation(animationSet);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (VolleyUtil.checkIfNetworkIsAvailable(this))
            startService(new Intent(this, ConfigService.class));
        // Defaults to true, so the proxy check runs unless the "settings" config turns it off.
        boolean checkProxy = PianoApplication.getConfig().getBooleanConfig("settings", "check_proxy", true);
        if (checkProxy) {
            if (VolleyUtil.isWifiProxy(this)) {
                MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.important)
                        .contentColorRes(R.color.text_color_gary_litter)
                        .content(R.string.net_proxy_alert)
                        .positiveText(R.string.z_confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming finishes the splash; the dismiss listener set below
                                // handles the dialog going away.
                                finish();
                            }
                        }).build();
                dialog.show();
                // The listener is this activity, so dismissal runs onDismiss and opens Wi-Fi
                // settings.
                dialog.setOnDismissListener(this);
                // Returning here skips UserStateReviseService and the delayed goHome, so the
                // splash never moves on to home while a proxy is detected.
                return;
            }
        }
        if (VolleyUtil.checkIfNetworkIsAvailable(this)) {
            // A failure to start the service is only printed, so the splash still reaches the
            // delayed jump home.
            try {
                startService(new Intent(this, UserStateReviseService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        }, 3000);
    }

    private void bindTexts() {
        // Slogan comes from the "splash" config and falls back to the bundled R.string.slogan.
        String slogan = PianoApplication.getConfig().getStringConfigOrDefault("splash", "slogan", getString(R.string.slogan));
        mViewHelper.setText(R.id.slogan, slogan);
        // Prefixes the version name with "v ", e.g. a version name of 2.1 shows "v 2.1".
        mViewHelper.setText(R.id.app_version, "v " + DeviceUtils.getVersionName());
    }

    private void goHome() {
        Intent home = new Intent(this, HomeActivity.class);
        startActivity(home);
        // Finishing removes the splash from the back stack, so Back on the home screen does not
        // return here.
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Registered only on the proxy warning dialog.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so the default Back handling never closes the
        // splash.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME://home键屏蔽
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
