/*
 * Runs one form in three modes: register, reset password or bind mobile. The mode is read from the
 * serializable "Extra_KEY" extra and defaults to register. The register button runs
 * annotation-based validation, and success asks the presenter to check the entered address. The
 * availability callbacks then either request a verification code or stop with a toast, depending
 * on mode. Once a code is sent, the code layout replaces the register layout and a countdown
 * starts. A verified code triggers registration, password reset or a mobile property update.
 * Results are posted on EventBus under "register_success" or "bind_mobile_success".
 */
package com.belbelor.piano.view.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.model.RegisterBean;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAccountNavigator;
import com.belbelor.piano.presenter.SettingsPresenter;
import com.belbelor.piano.presenter.UserAccountPresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.fragment.UserInfoFragment;
import com.belbelor.piano.view.interfaces.SettingsView;
import com.belbelor.piano.view.interfaces.UserAccountView;

import java.util.List;

import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

public class UserAccountActivity extends BaseActivity implements Validator.ValidationListener, SettingsView, UserAccountView {
    /**
     * Validated as a non-empty email address; its trimmed text, read by getMobile, is the account
     * value passed to every presenter call.
     */
    @BindView(R.id.mobile_edit)
    @Pattern(regex = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$", messageResId = R.string.email_pattern_error)
    @NotEmpty(messageResId = R.string.email_not_empty)
    MaterialEditText mobileEdit;

    /**
     * Any characters allowed, at least 6 of them.
     */
    @BindView(R.id.password_edit)
    @Password(scheme = Password.Scheme.ANY, min = 6, messageResId = R.string.password_min_sex)
    MaterialEditText passwordEdit;

    /**
     * Needs at least 4 characters whenever validator.validate runs.
     */
    @BindView(R.id.sms_code_input)
    @Length(min = 4, messageResId = R.string.sms_code_input)
    EditText smsCodeEdit;

    /**
     * Shows the countdown and, once it ends, acts as the resend button.
     */
    @BindView(R.id.count_down_time_text)
    TextView mTimeView;

    /**
     * Its tag holds 0 or 1 to track whether the password is shown in plain text.
     */
    @BindView(R.id.eye_image)
    ImageView eyeImage;

    private ToAccountNavigator.Model accountModel;
    private UserAccountPresenter userAccountPresenter = new UserAccountPresenter();
    private SettingsPresenter settingsPresenter = new SettingsPresenter();
    private Validator validator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; initViews falls back to REGISTER.
        accountModel = (ToAccountNavigator.Model) getIntent().getSerializableExtra("Extra_KEY");
        setContentView(R.layout.activity_user_account);
        userAccountPresenter.attachView(this);
        settingsPresenter.attachView(this);
        // The validator reads the annotations on this activity's fields and reports to the
        // listener methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void initViews() {
        accountModel = accountModel == null ? ToAccountNavigator.Model.REGISTER : accountModel;
        setTitle(accountModel.title);
        // Reset mode gets its own email prompt; register and bind share the other one.
        mobileEdit.setHint(
                isResetPwd() ? R.string.reset_input_your_email : R.string.input_your_email);

        mobileEdit.setFloatingLabelText(
                getString(isResetPwd() ? R.string.reset_input_your_email : R.string.input_your_email));

        // Register mode gets its own password prompt; reset and bind share the other one.
        passwordEdit.setHint(
                isRegister() ? R.string.register_input_your_password : R.string.reset_input_your_password);
        passwordEdit.setFloatingLabelText(
                getString(isRegister() ? R.string.register_input_your_password : R.string.reset_input_your_password));

        mViewHelper.setText(R.id.verify_sms_button, accountModel.title);

        // The terms layout appears only when the "user" config has a deal_link, and the next block
        // hides it again outside register mode.
        if (StringUtil.isEmpty(PianoApplication.getConfig().getStringConfig("user", "deal_link"))) {
            mViewHelper.gone(R.id.user_deal_layout);
        } else {
            mViewHelper.show(R.id.user_deal_layout);
        }
        if (!isRegister()) {
            mViewHelper.gone(R.id.login_direct_layout);
            mViewHelper.gone(R.id.user_deal_layout);
        }
        // Binding needs no password, so its input is hidden.
        if (isBindMobile()) {
            mViewHelper.gone(R.id.password_layout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.verify_no_button)
    protected void register() {
        // Results arrive through onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @OnClick(R.id.verify_sms_button)
    public void onVerifyMsgClick() {
        // An empty code never reaches the presenter; the user gets a prompt toast instead.
        if (StringUtils.isNotEmpty(getSmsCode())) {
            showLoading();
            userAccountPresenter.verifySmsCode(getSmsCode(), getMobile());
        } else {
            ToastUtil.show(this, R.string.sms_code_input);
        }
    }

    @OnClick(R.id.user_deal_link)
    protected void onUserDealClick() {
        // Opens the configured terms page, or Constant.URL.dealPageUrl when none is set.
        userAccountPresenter.openWebPage(PianoApplication.getConfig().getStringConfigOrDefault("user", "deal_link",
                Constant.URL.dealPageUrl));
    }

    @OnClick(R.id.login_direct_button)
    protected void loginDirectClick() {
        super.onBackPressed();
    }

    @OnClick(R.id.eye_image)
    protected void onEyeClick() {
        // An untagged image counts as 0 (hidden), so the first tap shows the password.
        Object tag = eyeImage.getTag();
        int value = (null == tag ? 0 : (Integer) tag);
        if (value == 0) {
            eyeImage.setTag(1);
            eyeImage.setImageResource(R.drawable.eye_blue);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyeImage.setTag(0);
            eyeImage.setImageResource(R.drawable.eye_gary);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEdit.postInvalidate();
        // Moves the cursor back to the end of the text after the transformation is swapped.
        CharSequence text = passwordEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public void onImageChoose(String fileFullName) {

    }

    @Override
    public void onValidationSucceeded() {
        setLoadingMsg(R.string.z_process_later);
        // The presenter answers through onEmailAvailable or onEmailNoExist (or the mobile
        // variants).
        userAccountPresenter.checkEmailAvailable(getMobile());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first failing rule is shown.
        ToastUtil.show(this, errors.get(0).getCollatedErrorMessage(this));
    }

    @Override
    public void onMobileNoExist() {
        // Register and bind stop here with an "already exists" toast, while reset proceeds to send
        // a code.
        if (isRegister() || isBindMobile()) {
            showToast(getString(R.string.mobile_has_exist));
        } else if (isResetPwd()) {
            userAccountPresenter.sendVerifyCode(getMobile());
        }
    }

    @Override
    public void onEmailNoExist() {
        if (isRegister() || isBindMobile()) {
            showToast(getString(R.string.email_has_exist));
        } else if (isResetPwd()) {
            userAccountPresenter.sendVerifyCode(getMobile());
        }
    }

    @Override
    public void onEmailAvailable(String email) {
        // The inverse of onEmailNoExist: register and bind send a code, while reset reports that
        // no account matches.
        if (isRegister() || isBindMobile()) {
            showLoading();
            userAccountPresenter.sendVerifyCode(email);
        } else if (isResetPwd()) {
            showToast(getString(R.string.email_no_exist));
        }
    }

    @Override
    public void onMobileAvailable(String mobile) {
        if (isRegister() || isBindMobile()) {
            showLoading();
            userAccountPresenter.sendVerifyCode(mobile);
        } else if (isResetPwd()) {
            showToast(getString(R.string.mobile_no_exist));
        }
    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onUserInfoLoad(UserInfo userInfo) {

    }

    @Override
    public void onSendSnsSuccess() {
        // Posts to the UI thread before touching views and the loading dialog.
        UserAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtil.show(UserAccountActivity.this, R.string.send_sns_success);
                // Swaps the register form for the code entry form.
                mViewHelper.show(R.id.sms_code_layout);
                mViewHelper.gone(R.id.register_layout);
                // Countdown ticks come back through onSmsCodeTimeChange.
                userAccountPresenter.startSmsCountDown();
            }
        });
    }

    @Override
    public void onSendSnsError(final String error) {
        UserAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtil.show(UserAccountActivity.this, StringUtil.isEmpty(error)
                        ? getString(R.string.send_sms_code_error)
                        : getString(R.string.send_sms_code_error_1, error));
            }
        });
    }


    @Override
    public void onVerifySmsCodeError(final String error) {
        UserAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtil.show(UserAccountActivity.this, StringUtil.isEmpty(error)
                        ? getString(R.string.verify_sms_code_error)
                        : getString(R.string.verify_sms_code_error_1,error));
            }
        });
    }

    @Override
    public void onVerifySmsCodeSuccess() {
        // Register creates the account, reset calls registerWithCode with the same address and the
        // new password, and bind updates the mobile property with request code R.id.mobile_edit.
        if (isRegister()) {
            setLoadingMsg(R.string.z_register_later);
            userAccountPresenter.register(getMobile(), getPassword());
        } else if (isResetPwd()) {
            setLoadingMsg(R.string.z_reset_pwd_later);
            userAccountPresenter.registerWithCode(getMobile(), getPassword());
        } else if (isBindMobile()) {
            setLoadingMsg(R.string.z_bind_mobile_later);
            settingsPresenter.updateUserProperty(R.id.mobile_edit,
                    UserInfoFragment.UserProperty.mobile.ordinal(),
                    getMobile());
        }
    }

    @Override
    public void onUserInfoChanged(int requestCode, String property) {
        // Reached after the bind-mobile update. It broadcasts the new value, writes it into the
        // saved user info and clears the application's in-memory user info.
        ToastUtil.show(this, R.string.bind_mobile_success);
        EventBus.getDefault().post(getMobile(), "bind_mobile_success");
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        UserInfo userInfo = userInfoPresenter.getSavedUserInfo();
        if (userInfo != null) {
            userInfo.setMobile(getMobile());
            userInfoPresenter.saveUserInfo(userInfo);
            PianoApplication.getInstances().setUserInfo(null);
        }
        finish();
    }

    @Override
    public void onRegisterSuccess() {
        // This callback serves both register and reset modes, so the success message is chosen by
        // mode.
        String successMsg = isRegister() ? getString(R.string.register_success)
                : getString(R.string.reset_password_success);
        RegisterBean registerBean = new RegisterBean();
        registerBean.setUserName(getMobile());
        registerBean.setSuccessMsg(successMsg);
        EventBus.getDefault().post(registerBean, "register_success");
        // Goes back through the base class handling rather than any override in this class.
        super.onBackPressed();
    }

    @Override
    public void onSmsCodeTimeChange(int second) {
        // Updates happen only while the countdown view and its ancestors are visible.
        if (mTimeView.isShown()) {
            // Above 1 it shows second/10 with integer division, e.g. 600 gives "60s" and 15 gives
            // "1s"; at 1 or below it shows the resend text.
            String text = second > 1 ? String.format("%ss", second / 10) : getString(R.string.re_send_code);
            mTimeView.setText(text);
            // A click listener exists only once the countdown is over; it resends and removes
            // itself, so extra taps do nothing until the next update at 1 or below.
            mTimeView.setOnClickListener(second > 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userAccountPresenter.sendVerifyCode(getMobile());
                    mTimeView.setOnClickListener(null);
                }
            });
        }
    }

    public String getMobile() {
        // These getters return null before views are bound.
        return mobileEdit == null ? null : mobileEdit.getText().toString().trim();
    }

    public String getSmsCode() {
        return smsCodeEdit == null ? null : smsCodeEdit.getText().toString().trim();
    }

    public String getPassword() {
        return passwordEdit == null ? null : passwordEdit.getText().toString().trim();
    }

    public boolean isResetPwd() {
        return ToAccountNavigator.Model.REST_PASSWORD.equals(accountModel);
    }

    private boolean isRegister() {
        return ToAccountNavigator.Model.REGISTER.equals(accountModel);
    }

    private boolean isBindMobile() {
        return ToAccountNavigator.Model.BIND_MOBILE.equals(accountModel);
    }


}
