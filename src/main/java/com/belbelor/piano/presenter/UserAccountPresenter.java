/*
 * Drives the account screens: it builds encrypted registration and password-reset requests, checks
 * whether an e-mail is available, sends and verifies e-mail codes, runs the resend countdown and
 * opens web pages. Each request method shows loading on the view, sends the call through the
 * shared DataManager and hands the reply to an anonymous HttpBackListener. That listener's success
 * path forwards non-success replies to its own onFail, so errors reach the view through one place.
 * Callbacks check isViewAttached before touching the view, because replies can arrive after the
 * screen is gone. The SMS event handler records the event type before each event so its error
 * branch can pick the matching view callback.
 */
package com.belbelor.piano.presenter;

import cn.smssdk.EventHandler;

import android.net.Uri;

import com.android.volley.listener.HttpBackListener;
import com.google.gson.Gson;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.model.ResponseUserInfo;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToWebViewNavigator;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.interfaces.UserAccountView;
import com.evtania.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import lib.tan8.util.CountDownTimer;

public class UserAccountPresenter extends BasePresenter<UserAccountView> {

    /**
     * One DataManager serves every request this presenter makes.
     */
    private DataManager dataManager = new DataManager();
    /**
     * A single timer instance, reused by every call to startSmsCountDown.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(600,0,100);

    /**
     * AES加密用户信息
     *
     * @param phone
     * @param password
     */
    public String encryptUserInfo(String phone, String password) {
        // Only mobile and password are set on a fresh UserInfo; Gson turns it into JSON, and that
        // JSON text, not the object, is AES-encrypted with the key from AesEncryption.getKey.
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(phone);
        userInfo.setPassword(password);
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        String str = AesEncryption.encrypt(json, AesEncryption.getKey());
        return str;
    }

    /**
     * 用户注册
     *
     * @param phone
     * @param password
     */
    public void register(String phone, String password) {
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        // The same encrypted msg is used twice, as the msg parameter and inside the token, so both
        // must come from this one call.
        String msg = encryptUserInfo(phone, password);
        String device = DeviceUtils.getDeviceId();
        params.put("msg", msg);
        params.put("device", device);
        // The token is the MD5 of device id, salt and msg joined in that order; for example,
        // device "d1", salt "s" and msg "m" hash the string "d1sm", and changing the order or any
        // part gives a different token.
        params.put("token", Md5.encode(device + com.belbelor.piano.util.Md5.getSalt() + msg));
        dataManager.postToApi(Constant.URL.registerUrl, params, ResponseUserInfo.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleUserInfo((ResponseUserInfo) o);
            }

            // Success reaches the view only while it is attached; a non-success reply is routed to
            // onFail so its code and message reach onError.
            public void handleUserInfo(ResponseUserInfo response) {
                if (response.success()) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                        getView().onRegisterSuccess();
                    }
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onError(code, msg);
                }
            }
        });
    }

    public void checkEmailAvailable(String email) {
        getView().showLoading();
        dataManager.getFromApi(String.format("/user/verifyEmail?email=%s", Uri.encode(email)), Response.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) {
                if (!isViewAttached())
                    return;

                getView().dismissLoading();
                if (response.success()) {
                    getView().onEmailAvailable(email);
                } else if (response.getCode() == 2) {
                    getView().onEmailNoExist();
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onError(code, msg);
                }
            }
        });
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param password
     */
    public void registerWithCode(String phone, String password) {
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        String msg = encryptUserInfo(phone, password);
        String device = DeviceUtils.getDeviceId();
        params.put("msg", msg);
        params.put("device", device);
        params.put("token", Md5.encode(device + com.belbelor.piano.util.Md5.getSalt() + msg));
        // Same request shape as register, but it is sent to the reset-password URL and parsed as a
        // plain Response; success is still reported with onRegisterSuccess.
        dataManager.postToApi(Constant.URL.resetPasswordUrl, params, Response.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) {
                if (response.success()) {
                    if (isViewAttached()) {
                        getView().dismissLoading();
                        getView().onRegisterSuccess();
                    }
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onError(code, msg);
                }
            }
        });
    }

    /**
     * 向邮箱发送验证码
     *
     * @param email
     */
    public void sendVerifyCode(String email) {
        getView().showLoading();
        dataManager.getFromApi(String.format("/user/sendIdentifyCode?email=%s", Uri.encode(email)), Response.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) {
                if (!isViewAttached())
                    return;

                getView().dismissLoading();
                if (response.success()) {
                    getView().onSendSnsSuccess();
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            // Failures, including non-success replies forwarded from handleResponse, pass only the
            // message to onSendSnsError; the code is dropped.
            @Override
            public void onFail(int code, String msg) {
                if (!isViewAttached())
                    return;

                getView().onSendSnsError(msg);
            }
        });
    }

    /**
     * 校验邮箱验证码
     *
     * @param sns
     * @param mobileNumber
     */
    public void verifySmsCode(String sns, String mobileNumber) {
        // The mobileNumber argument is sent as the email query parameter and sns as code, both
        // escaped with Uri.encode.
        dataManager.getFromApi(String.format("/user/verifyIdentifyCode?email=%s&code=%s", Uri.encode(mobileNumber), Uri.encode(sns)), Response.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) {
                if (!isViewAttached())
                    return;

                getView().dismissLoading();
                if (response.success()) {
                    getView().onVerifySmsCodeSuccess();
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!isViewAttached())
                    return;

                getView().onVerifySmsCodeError(msg);
            }
        });
    }

    // 当前短信事件类型，由短信事件回调记录
    int smsEventType;

    /**
     * 启动获取验证码倒计时
     */
    public void startSmsCountDown() {
        countDownTimer.start();
        // Each remaining-second value from the timer is passed to the view's onSmsCodeTimeChange.
        countDownTimer.setCountDownListener(new CountDownTimer.SimpleCountDownListener(){

            @Override
            public void timeChange(int remainSecond) {
                getView().onSmsCodeTimeChange(remainSecond);
            }
        });
    }


    /**
     * 调用自带的web浏览器打开网页
     *
     * @param url
     */
    public void openWebPage(String url) {
        // The static HomeActivity.sActivity is used as the navigation context, so it must be set
        // before this is called; the url travels under the Extra_KEY parameter.
        ToWebViewNavigator navigator = new ToWebViewNavigator(HomeActivity.sActivity);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Extra_KEY", url);
        navigator.setParams(hashMap).navigate();
    }

    /**
     * Reply listener for mobile checks. presenter and mobile must be assigned before a reply
     * arrives, because the callbacks read both. Code 2 maps to onMobileNoExist, and other failures
     * map to onError.
     */
    static class MobileCheckListener implements HttpBackListener {

        UserAccountPresenter presenter;
        String mobile;

        @Override
        public void onSuccess(Object o) {
            handleResponse((Response) o);
        }

        public void handleResponse(Response response) {
            if (!presenter.isViewAttached())
                return;

            presenter.getView().dismissLoading();
            if (response.success()) {
                presenter.getView().onMobileAvailable(mobile);
            } else if (response.getCode() == 2) {
                presenter.getView().onMobileNoExist();
            } else {
                onFail(response.getCode(), response.getMsg());
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (presenter.isViewAttached()) {
                presenter.getView().dismissLoading();
                presenter.getView().onError(code, msg);
            }
        }
    }

    /**
     * SMS SDK event handler; presenter must be assigned before any event fires, since beforeEvent
     * and afterEvent both read it.
     */
    static class SmsEventHandler extends EventHandler{

        UserAccountPresenter presenter;

        @Override
        public void beforeEvent(int event, Object data) {
            super.beforeEvent(event, data);
            //开始获取事件
            presenter.getView().showLoading();
            // Stored so that the error branch of afterEvent can tell which operation failed.
            presenter.smsEventType=event;
        }

        @Override
        public void afterEvent(int event, int result, Object data) {
            if (!presenter.isViewAttached())
                return;

            presenter.getView().dismissLoading();
            // -1: 回调完成
            if (result == -1) {
                // 3: 提交验证码, 2: 获取验证码
                if (event == 3) {
                    presenter.getView().onVerifySmsCodeSuccess();
                } else if (event == 2) {
                    presenter.getView().onSendSnsSuccess();
                }
            } else if (result == 0) {
                // Stays empty when the SDK passes anything other than a Throwable, so the view
                // then receives an empty message.
                String errMsg="";
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    errMsg= throwable.getMessage();
                }
                // Errors choose the callback from the stored smsEventType, not from the event
                // argument; result values other than -1 and 0 produce no view call.
                if(presenter.smsEventType == 3){
                    presenter.getView().onVerifySmsCodeError(errMsg);
                }else if(presenter.smsEventType == 2){
                    presenter.getView().onSendSnsError(errMsg);
                }
            }
        }
    }
}
