/*
 * Logs a user in, either by mobile and password or through a third-party account, and reports the
 * outcome to a MineView. Credentials are first passed through AesEncryption.encrypt, then posted
 * along with the device id from DeviceUtils. On success, the login type and that same encrypted
 * string are saved through DataManager.saveObject. loginWithEncryptedMsg and submitThirdPartyLogin
 * take the already encrypted string, so a saved value can be passed back to them.
 */
package com.belbelor.piano.presenter;

import android.app.Activity;

import com.android.volley.listener.HttpBackListener;
import com.google.gson.Gson;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseUserInfo;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAccountNavigator;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.MineView;
import com.evtania.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import lib.tan8.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class MinePresenter extends BasePresenter<MineView> {

    private DataManager dataManager=new DataManager();

    public void loginWithMobile(String mobile,String password){
        String encryptMsg=encryptLoginInfo(mobile,password);
        loginWithEncryptedMsg(encryptMsg);
    }
    public void loginWithEncryptedMsg(String encryptedMsg){
        Map<String,String> params = new HashMap<>();
        String deviceId= DeviceUtils.getDeviceId();
        params.put("msg",encryptedMsg);
        params.put("device",deviceId);
        // The token is an Md5 digest of the device id, Md5.getSalt() and the message concatenated
        // in that order; changing the order or any part changes the token.
        params.put("token",Md5.digest(deviceId+ Md5.getSalt()+encryptedMsg));
        // Expects an attached view, since showLoading is called without a check.
        getView().showLoading();
        dataManager.postToApi(Constant.URL.loginUrl, params, ResponseUserInfo.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                ResponseUserInfo response=(ResponseUserInfo)o;
                onLoginResponse(response);
            }

            public void onLoginResponse(ResponseUserInfo response){
                if(!isViewAttached()){
                    return;
                }
                getView().dismissLoading();
                if(response.success()){
                    UserInfo user=response.getResult();
                    // A success with no user or an empty uid does nothing beyond hiding the
                    // loading indicator.
                    if(user!=null && StringUtils.isNotEmpty(user.getUid())){
                        // Type 0 is saved on this mobile path and type 1 on the third-party path;
                        // the saved loginMsg is the encrypted string, not the password.
                        dataManager.saveObject("loginType",0);
                        dataManager.saveObject("loginMsg",encryptedMsg);
                        getView().onLoginSuccess(user);
                    }
                }else{
                    // onLoginError is reached only for an unsuccessful server response; network
                    // failures in onFail only hide the indicator.
                    getView().onLoginError(response.getCode());
                }
            }

            @Override
            public void onFail(int code, String message) {
                if(!isViewAttached()){
                    return;
                }
                getView().dismissLoading();
            }

        });
    }
    public String encryptLoginInfo(String mobile,String password){
        UserInfo user=new UserInfo();
        user.setMobile(mobile);
        user.setPassword(password);
        // Gson writes the UserInfo fields that are set, here the mobile and password, and the
        // whole JSON is encrypted with the key from AesEncryption.getKey().
        String rawJson=new Gson().toJson(user);
        String encryptJson= AesEncryption.encrypt(rawJson, AesEncryption.getKey());
        return  encryptJson;
    }

    public void navigateToAccount(Activity context, ToAccountNavigator.Model userType){
        // Builds a ToAccountNavigator for the given model and starts navigation at once.
        new ToAccountNavigator(context).setModel(userType).navigate();
    }

    public void loginWithThirdParty(String id, String displayName, String headUrl,final String email,final int type){
        // Joins the third-party id, a fixed text and the device id, then encrypts the result; the
        // display name, avatar URL and email are not part of it.
        String encryptString =id+"|ast5"+DeviceUtils.getDeviceId();
        String idStr=AesEncryption.encrypt(encryptString,AesEncryption.getKey());
        submitThirdPartyLogin(idStr, displayName, headUrl, email,type);
    }

    public void submitThirdPartyLogin(final String idStr, String displayName, String headUrl,String email,final int type){
        // Unlike in loginWithEncryptedMsg, every view call here is guarded, so this can run
        // without an attached view.
        if(isViewAttached()){
            getView().showLoading();
        }
        Map<String,String> params = new HashMap<>();
        String deviceId= DeviceUtils.getDeviceId();
        params.put("idStr",idStr);
        params.put("nick",displayName);
        params.put("icon",headUrl);
        // A null email is sent as an empty string, and type is sent as its decimal text.
        params.put("email", StringUtil.nullToEmptyString(email));
        params.put("deviceId",deviceId);
        params.put("type",String.valueOf(type));
        dataManager.postToApi(Constant.URL.thirdLoginUrl, params, ResponseUserInfo.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                ResponseUserInfo resp=(ResponseUserInfo)o;
                onThirdPartyResponse(resp);
            }

            public void onThirdPartyResponse(ResponseUserInfo resp){
                if(isViewAttached()){
                    getView().dismissLoading();
                }
                // On success, the login type, provider type and encrypted id are saved even when
                // the view has detached, and the result is not checked for a uid as it is on the
                // mobile path.
                if(resp.success()){
                    dataManager.saveObject("loginType",1);
                    dataManager.saveObject("thirdLoginType",type);
                    dataManager.saveObject("loginMsg", idStr);
                    if(isViewAttached()){
                        getView().onLoginSuccess(resp.getResult());
                    }
                }else{
                    // Unsuccessful responses reuse onFail, so the view gets onError with the
                    // server's code and message.
                    onFail(resp.getCode(),resp.getMsg());
                }
            }

            @Override
            public void onFail(int code, String message) {
                if(isViewAttached()){
                    getView().dismissLoading();
                    getView().onError(code,message);
                }
            }

        });
    }


    public enum LoginType{
        QQ, WX,Facebook,Twitter,Google
    }
}
