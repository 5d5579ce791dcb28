/*
 * Handles settings for a SettingsView: changing a user property on the server, logging out, and
 * reading the stored user. A successful logout overwrites the stored "user" and "userPermission"
 * entries with null. "userPermission" is the key PermissionPresenter saves to. Failures go through
 * each listener's onFail, which reports to the view only while it is attached.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.SettingsView;
import com.evtania.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsPresenter extends BasePresenter<SettingsView> {
  DataManager dataManager = new DataManager();

  /**
   * operation is never sent; it only goes back to the view with value on success. The token is MD5
   * of property + deviceId + key, and value is not part of it.
   */
  public void updateUserProperty(int operation, int property, final String value) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("property", String.valueOf(property));
    params.put("value", value);
    params.put("deviceId", DeviceUtils.getDeviceId());
    params.put("token", Md5.encode(property + DeviceUtils.getDeviceId() + Md5.getKey()));

    final int operationCode = operation;

    // Called without an attach check, so the view must be attached when this runs.
    getView().showLoading();

    dataManager.postToApi(Constant.URL.modifyUrl, params, Response.class, new HttpBackListener() {
      @Override public void onSuccess(Object t) {
        Response response = (Response) t;

        if (response.success()) {
          if (isViewAttached()) {
            getView().dismissLoading();
            getView().onUserInfoChanged(operationCode, value);
          }
        } else {
          onFail(response.getCode(), response.getMsg());
        }
      }

      @Override public void onFail(int statusCode, String reason) {
        if (isViewAttached()) {
          getView().dismissLoading();
          getView().onError(statusCode, reason);
        }
      }
    });
  }

  public void logout() {
    if (isViewAttached()) {
      getView().showLoading();
    }

    dataManager.getFromApi(Constant.URL.logoutUrl, Response.class, new HttpBackListener() {
      @Override public void onSuccess(Object t) {
        Response response = (Response) t;

        // Returning here only when the view has gone and there is no stored data to clear.
        if (!isViewAttached() && !response.success()) {
          return;
        }

        // Only a successful logout clears the stored data, and it does so even after the view has
        // detached.
        if (response.success()) {
          dataManager.saveObject("user", (Object) null);
          dataManager.saveObject("userPermission", (Object) null);
          if (isViewAttached()) {
            getView().dismissLoading();
            getView().onLogoutSuccess();
          }
        } else {
          onFail(response.getCode(), response.getMsg());
        }
      }

      @Override public void onFail(int statusCode, String reason) {
        if (isViewAttached()) {
          getView().dismissLoading();
          getView().onError(statusCode, reason);
        }
      }
    });
  }

  /**
   * No network call: the stored user goes straight to the view.
   */
  public void loadUserInfo() {
    UserInfo userInfo = dataManager.loadObject("user", UserInfo.class);
    getView().onUserInfoLoad(userInfo);
  }
}
