/*
 * Loads, caches and re-checks the signed-in user for a UserInfoView. fetchUserInfo queries the
 * server by uid and, on success, writes the user and its mobile to the DataManager cache and to
 * the application before notifying the view. refreshUserInfo asks the server whether the login is
 * still valid and reports the result through onUserChecked. getSavedUsername and getSavedUserInfo
 * read back what these calls wrote under the keys username and user.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseUserInfo;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.interfaces.UserInfoView;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {


    private DataManager dataManager = new DataManager();

    public void fetchUserInfo(String uid) {
        dataManager.postToApi(Constant.URL.queryUserInfoUrl, new DataManager.ParamMap().add("uid", uid),
                ResponseUserInfo.class, new HttpBackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((ResponseUserInfo) o);
                    }

                    public void handleUserInfo(ResponseUserInfo response) {
                        if (response.success()) {
                            // Cache and application state are updated even when no view is
                            // attached, so a later getSavedUserInfo sees the fresh user.
                            dataManager.saveObject("user", response.getResult());
                            // The username key holds the mobile number, which is what
                            // getSavedUsername returns.
                            dataManager.saveObject("username", (Object) response.getResult().getMobile());
                            PianoApplication.getInstances().setUserInfo(response.getResult());
                            if (isViewAttached()) {
                                getView().dismissLoading();
                                getView().onUserRefreshed(response.getResult());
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
     * 获取本地缓存的用户名
     */
    public String getSavedUsername() {
        return dataManager.loadObject("username", String.class);
    }

    /**
     * 获取本地缓存用户信息
     */
    public UserInfo getSavedUserInfo() {
        UserInfo userInfo = dataManager.loadObject("user", UserInfo.class);
        // The cached value is both reported to an attached view and returned, so callers without a
        // view still get it.
        if (isViewAttached())
            getView().onUserChecked(userInfo);

        return userInfo;
    }

    /**
     * 保存登录用户
     *
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo) {
        dataManager.saveObject("user", userInfo);
    }

    /**
     * 刷新用户数据
     */
    public void refreshUserInfo() {
        dataManager.getFromApi(Constant.URL.checkLoginUrl, ResponseUserInfo.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleUserInfo((ResponseUserInfo) o);
            }

            public void handleUserInfo(ResponseUserInfo userInfo) {

                // A null reply is ignored; otherwise the result is passed on without any success
                // check.
                if (isViewAttached() && userInfo != null) {
                    getView().onUserChecked(userInfo.getResult());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (isViewAttached()) {
                    getView().onError(code, msg);
                }
            }
        });
    }
}
