/*
 * Connects LoginFragment to its inflated layout by finding each required view, assigning the three
 * view fields and attaching debounced click listeners that call the fragment's handlers. The
 * constructor keeps a reference to every clickable view so that unbind can later remove its
 * listener. unbind then clears those listeners and nulls the fragment's view fields, so neither
 * object holds the other's views after teardown.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; unbind reads it into a local before
     * clearing it.
     */
    private LoginFragment target;

    private View viewEyeImage;

    private View viewLoginButton;

    private View viewFacebookLogin;

    private View viewGoogleLogin;

    private View viewWxLogin;

    private View viewQqLogin;

    private View viewRegisterButton;

    private View viewResetPassword;

    /**
     * Utils.findRequiredView throws if an id is absent from the layout, using the quoted
     * description in the error message.
     */
    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // The eye image is found once and serves as both the eyeImage field and the click source
        // for onEyeClick.
        view = Utils.findRequiredView(source, R.id.eye_image, "field 'eyeImage' and method 'onEyeClick'");
        target.eyeImage = Utils.castView(view, R.id.eye_image, "field 'eyeImage'", ImageView.class);
        viewEyeImage = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEyeClick();
            }
        });
        // The two input fields get no listeners, so they are only typed and assigned here.
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name_input, "field 'mUserName'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPassword'", EditText.class);
        // Views bound only for clicks are kept in fields and not assigned to the fragment.
        view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
        viewLoginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.facebook_login_layout, "method 'onFaceLoginClick'");
        viewFacebookLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFaceLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.google_login_layout, "method 'onGoogleLoginClick'");
        viewGoogleLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoogleLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.WX_login_layout, "method 'onWXLoginClick'");
        viewWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWXLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.QQ_login_layout, "method 'onQQLoginClick'");
        viewQqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQQLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterClick'");
        viewRegisterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_password, "method 'onRestPasswordClick'");
        viewResetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestPasswordClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable for the field resets at the end after
        // this.target is nulled.
        LoginFragment target = this.target;
        this.target = null;
        // Each stored view loses its listener before its reference is dropped, so later clicks no
        // longer reach the fragment.
        viewEyeImage.setOnClickListener(null);
        viewEyeImage = null;
        viewLoginButton.setOnClickListener(null);
        viewLoginButton = null;
        viewFacebookLogin.setOnClickListener(null);
        viewFacebookLogin = null;
        viewGoogleLogin.setOnClickListener(null);
        viewGoogleLogin = null;
        viewWxLogin.setOnClickListener(null);
        viewWxLogin = null;
        viewQqLogin.setOnClickListener(null);
        viewQqLogin = null;
        viewRegisterButton.setOnClickListener(null);
        viewRegisterButton = null;
        viewResetPassword.setOnClickListener(null);
        viewResetPassword = null;
        // Nulls the same three fields the constructor assigned, so the fragment holds no views
        // after unbinding.
        target.eyeImage = null;
        target.mUserName = null;
        target.mPassword = null;
    }
}
