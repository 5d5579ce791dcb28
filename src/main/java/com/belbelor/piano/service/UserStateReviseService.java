/*
 * Background check that the cached login still matches the server and refreshes it if needed.
 * onStartCommand attaches three presenters to this service, loads the cached user and, when one
 * exists, starts a login check and billing setup together; with no cached user it stops at once.
 * When the server's user matches the cache, full details are fetched and permissions refreshed. On
 * a mismatch it re-logs in with the stored loginMsg, either as a plain login or as a third-party
 * login, then continues with the same fetch. A refreshed user is saved and posted on the event bus
 * under on_login_success. Refresh success, errors and login errors each stop the service, and
 * onDestroy detaches every presenter.
 */
package com.belbelor.piano.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.payment.presenter.GooglePayPresenter;
import com.belbelor.piano.payment.util.IabBroadcastReceiver;
import com.belbelor.piano.payment.view.GooglePayView;
import com.belbelor.piano.presenter.MinePresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.view.interfaces.MineView;
import com.belbelor.piano.view.interfaces.UserInfoView;

import lib.tan8.util.StringUtil;

import org.simple.eventbus.EventBus;

public class UserStateReviseService extends Service implements GooglePayView, MineView, UserInfoView {

    GooglePayPresenter googlePayPresenter = new GooglePayPresenter();
    UserInfoPresenter userInfoPresenter=new UserInfoPresenter();
    MinePresenter minePresenter = new MinePresenter();
    private DataManager dataManager;
    private UserInfo cachedUser;

    boolean started =false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        userInfoPresenter.attachView(this);
        minePresenter.attachView(this);
        googlePayPresenter.attachView(this);
        dataManager=new DataManager();
        // Without a cached user there is nothing to revise, so the service stops; otherwise the
        // login check and billing setup run side by side.
        cachedUser= dataManager.loadObject("user",UserInfo.class);
        if(cachedUser!=null){
            userInfoPresenter.refreshUserInfo();
            googlePayPresenter.startSetup();
        }else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showPayError(String errorMsg) {

    }

    @Override
    public void showPayMessage(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onPayFinished() {

    }

    @Override
    public IabBroadcastReceiver.IabBroadcastListener getBroadcastListener() {
        return null;
    }

    @Override
    public Activity getActivity2() {
        return null;
    }

    @Override
    public void onBillingReady() {
        // Billing setup has finished, so the purchase inventory is queried.
        googlePayPresenter.queryInventory();
    }

    @Override
    public void onUserRefreshed(UserInfo userInfo) {
        if(userInfo!=null){
            dataManager.saveObject("user",userInfo);
            // Subscribers to the on_login_success tag receive the refreshed user.
            EventBus.getDefault().post(userInfo,"on_login_success");
        }

        stopSelf();
    }

    @Override
    public void onUserChecked(UserInfo response) {
        // 本地缓存用户与服务器返回的不一致时，重新登录
        if (!cachedUser.equals(response)) {
            // Re-login needs the stored loginMsg, and without it the service stops. Login type "0"
            // uses the encrypted-message login; any other value uses third-party login with the
            // type read from thirdLoginType.
            String msg = dataManager.loadObject("loginMsg", String.class);
            if (msg != null) {
                String loginType = dataManager.loadObject("loginType", String.class);
                if (loginType.equals("0"))
                    minePresenter.loginWithEncryptedMsg(msg);
                else {
                    String thirdPartyType = dataManager.loadObject("thirdLoginType",String.class);
                    minePresenter.submitThirdPartyLogin(msg, "", "", "", StringUtil.toInt(thirdPartyType));
                }
            } else {
                stopSelf();
            }
        } else {
            // The cached user still matches, so full details are fetched by uid and permissions
            // refreshed; onUserRefreshed then stops the service.
            userInfoPresenter.fetchUserInfo(cachedUser.getUid());
            PianoApplication.getInstances().getPermission().refresh();
        }
    }

    @Override
    public void onError(int code, String msg) {
        stopSelf();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // After a successful re-login the same follow-up runs as for a matching user.
        userInfoPresenter.fetchUserInfo(userInfo.getUid());
        PianoApplication.getInstances().getPermission().refresh();
    }

    @Override
    public void onLoginError(int code) {
        // An empty string replaces the cached user, clearing the saved login.
        dataManager.saveObject("user",(Object) "");
        stopSelf();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching keeps late replies from calling into the stopped service.
        minePresenter.detachView();
        userInfoPresenter.detachView();
        googlePayPresenter.detachView();
    }
}
