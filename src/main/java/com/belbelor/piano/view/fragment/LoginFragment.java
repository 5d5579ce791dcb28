/*
 * Runs the login screen, offering email and password login checked by Saripaar annotations, plus
 * Google sign-in and ShareSDK third-party logins. Each path ends in a MinePresenter login call,
 * which reports back through onLoginSuccess or onLoginError. On success, UserInfoPresenter fetches
 * the full user, and onUserRefreshed closes the screen and posts "on_login_success" on the event
 * bus. Both presenters are attached in initData and detached in onDestroy. The Google client
 * exists only after onActivityCreated, so the Google button must not be handled before then.
 */
package com.belbelor.piano.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.model.RegisterBean;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAccountNavigator;
import com.belbelor.piano.presenter.MinePresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.util.ChannelUtils;
import com.belbelor.piano.util.Statistics;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.interfaces.MineView;
import com.belbelor.piano.view.interfaces.UserInfoView;
import com.evtania.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;

import lib.tan8.util.StringUtil;
import lib.tan8.util.TanDebug;
import lib.tan8.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The MineView and UserInfoView callbacks are how the two presenters hand results back to this
 * fragment.
 */
public class LoginFragment extends BaseFragment implements Validator.ValidationListener, MineView, UserInfoView {

    /**
     * The only password rule is NotEmpty, so a password of any length or content passes
     * validation.
     */
    @BindView(R.id.password_input)
    @NotEmpty(messageResId = R.string.input_your_password)
    EditText mPassword;
    @BindView(R.id.user_name_input)
    @Pattern(messageResId = R.string.email_pattern_error, regex = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$")
    EditText mUserName;
    /**
     * Its tag records the visibility state: null or 0 means the password is masked, 1 means it is
     * shown.
     */
    @BindView(R.id.eye_image)
    ImageView eyeImage;
    /**
     * Issues the email, third-party and navigation requests whose results arrive in onLoginSuccess
     * and onLoginError.
     */
    MinePresenter minePresenter = new MinePresenter();
    /**
     * Supplies the saved username and the full user info fetched after a successful login.
     */
    UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    private Validator validator;
    /**
     * Null until onActivityCreated builds it; onGoogleLoginClick and handleSignInResult use it.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * The arguments bundle is empty, so the fragment reads no arguments.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        // Created here so that it exists before the login button can be tapped; validate() reports
        // back through this fragment's listener methods.
        validator = new Validator(this);
        validator.setValidationListener(this);
        return inflateLayout(R.layout.layout_login);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for an ID token for the server client id plus the email address, so the account
        // passed to the presenter carries both.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getStringRes(R.string.server_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    @Override
    public void initData() {
        super.initData();
        minePresenter.attachView(this);
        userInfoPresenter.attachView(this);
        // A stored username is prefilled, with the cursor at its end and focus moved to the
        // password, so a returning user only types the password.
        String userName = userInfoPresenter.getSavedUsername();
        // The Samsung channel never shows the Google button.
        viewHelper.controlView(ChannelUtils.isSamsung() ? View.GONE : View.VISIBLE, R.id.google_login_layout);
        if (StringUtil.isNoNull(userName)) {
            mUserName.setText(userName);
            mUserName.setSelection(userName.length());
            mPassword.requestFocus();
        }

        // The button is also hidden when Google services are missing, but only while the switch
        // says to check for them.
        if (!DeviceUtils.isGoogleServiceAvailable(HomeActivity.sActivity) && SwitchManager.shouldCheckGoogleService()) {
            viewHelper.gone(R.id.google_login_layout);
        }
    }

    @OnClick(R.id.login_button)
    protected void onLoginClick() {
        // Runs the annotation rules on both fields and calls either onValidationSucceeded or
        // onValidationFailed.
        validator.validate();
    }

    @OnClick(R.id.facebook_login_layout)
    protected void onFaceLoginClick() {
        // Uses the Wechat platform with the Facebook login type ordinal; SSOSetting(false) and
        // showUser(null) start the platform's authorization, and the result reaches
        // LoginActionListener.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(new LoginActionListener("userID", "icon", "nickname", MinePresenter.LoginType.Facebook.ordinal()));
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @OnClick(R.id.google_login_layout)
    protected void onGoogleLoginClick() {
        // The request code 1000 must match the check in onActivityResult.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used for the Google sign-in intent
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @SuppressLint("RestrictedApi")
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a failed or cancelled sign-in, which lands in the
            // catch block below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            activity.setLoadingMsg(R.string.z_logining);
            Statistics.addStatistic("NewUser", account.getEmail());
            // An account without a photo has no photo URL; the icon is then sent empty.
            String photoUrl = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
            minePresenter.loginWithThirdParty(account.getId(), account.getDisplayName(), photoUrl, account.getEmail(), MinePresenter.LoginType.Google.ordinal());
            // Signs the Google client out after the account has been handed to the presenter, so
            // the client keeps no signed-in account.
            googleSignInClient.signOut();
        } catch (ApiException e) {
            // The Google status code is appended in brackets, for example "...[12501]", so
            // failures can be told apart.
            showToastOnUiThread(getStringRes(R.string.z_third_login_error) + "[" + e.getStatusCode() + "]");
        }
    }

    @OnClick(R.id.WX_login_layout)
    protected void onWXLoginClick() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(new LoginActionListener("userID", "icon", "nickname", MinePresenter.LoginType.WX.ordinal()));
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @OnClick(R.id.QQ_login_layout)
    protected void onQQLoginClick() {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(new LoginActionListener("userID", "icon", "nickname", MinePresenter.LoginType.QQ.ordinal()));
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @OnClick(R.id.register_button)
    protected void onRegisterClick() {
        minePresenter.navigateToAccount(activity, ToAccountNavigator.Model.REGISTER);
    }

    @OnClick(R.id.eye_image)
    protected void onEyeClick() {
        // A missing tag counts as masked, so the first tap reveals the password.
        Object tag = eyeImage.getTag();
        if (tag == null || (Integer) tag == 0) {
            eyeImage.setTag(1);
            eyeImage.setImageResource(R.drawable.eye_blue);
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyeImage.setTag(0);
            eyeImage.setImageResource(R.drawable.eye_gary);
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation method can move the cursor, so it is put back at the end of
        // the text.
        mPassword.postInvalidate();
        CharSequence text = mPassword.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @OnClick(R.id.reset_password)
    protected void onRestPasswordClick() {
        minePresenter.navigateToAccount(activity, ToAccountNavigator.Model.REST_PASSWORD);
    }

    /**
     * Receives "register_success" events and prefills the new username so the user only needs to
     * enter the password.
     */
    @Subscriber(tag = "register_success")
    public void fullUserNameEdit(RegisterBean registerBean) {
        if (registerBean != null) {
            mUserName.setText(registerBean.getUserName());
            Statistics.addStatistic("NewUser", registerBean.getUserName());
            mPassword.requestFocus();
        }

        ToastUtil.show(activity, registerBean.getSuccessMsg());
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only after both annotation rules pass.
        String username = mUserName.getText().toString();
        String password = mPassword.getText().toString();
        activity.setLoadingMsg(R.string.z_logining);
        minePresenter.loginWithMobile(username, password);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first validation error is shown, even if both fields fail.
        ToastUtil.show(activity, errors.get(0).getCollatedErrorMessage(context));
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The loading state stays on while the full user is fetched; onUserRefreshed completes the
        // flow and the permission data is refreshed for the new user.
        showToast(R.string.login_success);
        showLoading();
        userInfoPresenter.fetchUserInfo(userInfo.getUid());
        PianoApplication.getInstances().getPermission().refresh();
    }

    @Override
    public void onLoginError(int errorCode) {
        // Looks the error code up in the shared mapper and uses the generic login error message
        // when the code has no entry.
        showToast(StringUtils.defaultString(UserInfo.userStateMapper.get(errorCode), getStringRes(R.string.login_error)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the attachView calls in initData, so no presenter calls back into a destroyed
        // fragment.
        minePresenter.detachView();
        userInfoPresenter.detachView();
    }

    @Override
    public void onUserRefreshed(UserInfo userInfo) {
        // Leaves the login screen first, then posts the refreshed user under "on_login_success"
        // for subscribers.
        activity.onBackPressed();
        EventBus.getDefault().post(userInfo, "on_login_success");
    }

    /**
     * Nothing is needed here because this screen only uses the login and refresh callbacks.
     */
    @Override
    public void onUserChecked(UserInfo loginUserInfo) {

    }

    /**
     * Resolves the string resource and shows it through the UI-thread path, so the ShareSDK
     * callbacks can call it.
     */
    public void showToast2(int msg) {
        showToastOnUiThread(getStringRes(msg));
    }

    /**
     * Posts to the activity's UI thread so that callers on any thread can show a toast.
     */
    public void showToastOnUiThread(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, message);
            }
        });

    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts this fragment in to the base class's event bus handling, which the register_success
        // subscriber needs.
        return true;
    }

    /**
     * Turns a ShareSDK authorization result into a MinePresenter third-party login; the three key
     * strings name fields in the platform's exported account JSON.
     */
    private class LoginActionListener implements PlatformActionListener {
        private String nickname;
        private String userId;
        private String icon;
        private int loginType;
        private String userIdKey;
        private String iconKey;
        private String nicknameKey;

        /**
         * The icon and nickname parameters are JSON keys, not values; the values are filled in
         * later by onComplete.
         */
        public LoginActionListener(String userIdKey, String icon, String nickname, int loginType) {
            this.userIdKey = userIdKey;
            this.iconKey = icon;
            this.nicknameKey = nickname;
            this.loginType = loginType;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            try {
                // Reads the account data the platform stored after authorization, rather than the
                // callback's HashMap.
                String json = platform.getDb().exportData();
                JSONObject jsonObject = new JSONObject(json);
                icon = jsonObject.optString(iconKey);
                // Replaces every "/40" in the icon URL with "/100"; for example ".../40" becomes
                // ".../100".
                icon = icon.replace("/40", "/100");

                nickname = jsonObject.optString(nicknameKey);
                userId = jsonObject.optString(userIdKey);
                // A non-empty unionid replaces the userID value as the id sent to the server.
                String unionId = jsonObject.optString("unionid");
                if (StringUtils.isNotEmpty(unionId)) {
                    userId = unionId;
                }
                // Without an id no login is attempted; the presenter call and the loading message
                // are posted to the UI thread.
                if (StringUtil.isNoNull(userId)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setLoadingMsg(R.string.z_logining);
                            minePresenter.loginWithThirdParty(userId, nickname, icon, null, loginType);
                        }
                    });
                } else {
                    showToast2(R.string.z_third_login_error);
                }
            } catch (JSONException e) {
                TanDebug.messageException(e);
                showToast2(R.string.z_third_login_error);
            } catch (Exception e) {
                TanDebug.messageException(e);
                showToast2(R.string.z_third_login_error);
            }
            // Runs after every outcome, including the caught exceptions, so the stored
            // authorization is cleared each time.
            platform.removeAccount();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Platform errors and cancellations show separate messages, and neither starts a
            // login.
            showToast2(R.string.z_third_login_error);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToast2(R.string.z_third_login_cancel);
        }
    }
}
