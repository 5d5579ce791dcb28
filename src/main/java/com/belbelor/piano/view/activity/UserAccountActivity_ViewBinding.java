/*
 * Binds the screen's two MaterialEditText inputs, code input, countdown text and eye image to
 * UserAccountActivity fields. It also wires five click targets to the activity's handler methods.
 * Each clickable view is kept in a field so unbind can detach its listener. ButterKnife's
 * findRequiredView throws when an id is absent, naming the quoted field or method in its message.
 * unbind clears the target first, so a second call returns early.
 */
package com.belbelor.piano.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.belbelor.piano.R;

public class UserAccountActivity_ViewBinding implements Unbinder {
    private UserAccountActivity target;

    /**
     * Held only so unbind can remove each listener.
     */
    private View eyeImageView;
    private View verifyNoButtonView;
    private View verifySmsButtonView;
    private View userDealLinkView;
    private View loginDirectButtonView;

    @UiThread
    public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
        this.target = target;

        View view;
        target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", MaterialEditText.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", MaterialEditText.class);
        target.smsCodeEdit = Utils.findRequiredViewAsType(source, R.id.sms_code_input, "field 'smsCodeEdit'", EditText.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.count_down_time_text, "field 'mTimeView'", TextView.class);
        // The eye image is both a field and a click target, so it is found once, cast for the
        // field and given a listener.
        view = Utils.findRequiredView(source, R.id.eye_image, "field 'eyeImage' and method 'onEyeClick'");
        target.eyeImage = Utils.castView(view, R.id.eye_image, "field 'eyeImage'", ImageView.class);
        eyeImageView = view;
        // ButterKnife's debouncing listener drops a rapid repeat click before forwarding to the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEyeClick();
            }
        });
        // The confirm button starts validation through register.
        view = Utils.findRequiredView(source, R.id.verify_no_button, "method 'register'");
        verifyNoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.verify_sms_button, "method 'onVerifyMsgClick'");
        verifySmsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerifyMsgClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_deal_link, "method 'onUserDealClick'");
        userDealLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserDealClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_direct_button, "method 'loginDirectClick'");
        loginDirectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginDirectClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserAccountActivity target = this.target;
        // A second call finds the target already null and stops before touching listener fields it
        // cleared the first time.
        if (target == null) return;
        this.target = null;

        // Nulls the activity's view fields so it no longer references the views.
        target.mobileEdit = null;
        target.passwordEdit = null;
        target.smsCodeEdit = null;
        target.mTimeView = null;
        target.eyeImage = null;

        // Each listener is removed before its view reference is dropped.
        eyeImageView.setOnClickListener(null);
        eyeImageView = null;
        verifyNoButtonView.setOnClickListener(null);
        verifyNoButtonView = null;
        verifySmsButtonView.setOnClickListener(null);
        verifySmsButtonView = null;
        userDealLinkView.setOnClickListener(null);
        userDealLinkView = null;
        loginDirectButtonView.setOnClickListener(null);
        loginDirectButtonView = null;
    }
}
