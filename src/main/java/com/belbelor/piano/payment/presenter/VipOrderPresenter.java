/*
 * Sends three signed requests for VIP purchases and hands each parsed reply to the attached
 * VipOrderView: the product list, a prepay order for one product, and a pay string for one product
 * on a given channel. Every request carries an MD5 token over its other fields plus Md5.getSalt(),
 * computed on this side. Each listener checks isViewAttached, dismisses loading, and turns any
 * non-success reply into its own onFail, which reports code and message through onError. A
 * not-logged-in reply to either order request shows the empty products state instead.
 */
package com.belbelor.piano.payment.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponsePrepayResult;
import com.belbelor.piano.model.ResponseProduct;
import com.belbelor.piano.payment.data.PayChannel;
import com.belbelor.piano.payment.view.VipOrderView;
import com.belbelor.piano.presenter.ResponseString;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.evtania.util.DeviceUtils;

import java.util.List;

public class VipOrderPresenter extends BasePresenter<VipOrderView> {

    /**
     * One DataManager serves all three requests of this presenter.
     */
    DataManager dataManager=new DataManager();
    public void loadProducts() {
        // Loading shows only with a view attached, but the request is sent either way.
        if(isViewAttached())
            getView().showLoading();
        // The token is the MD5 of the device id, a fixed string and the salt, joined in that
        // order.
        DataManager.ParamMap map = new DataManager.ParamMap().add("deviceId", DeviceUtils.getDeviceId()).add("token", Md5.encode(DeviceUtils.getDeviceId() + "TOKEN_SALT_PLACEHOLDER"+Md5.getSalt()));
        dataManager.postToApi(Constant.URL.productListUrl, map, ResponseProduct.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object responseObject) {
                ResponseProduct responseProducts= (ResponseProduct) responseObject;
                handleProductsResponse(responseProducts);
            }

            @Override
            public void onFail(int code, String msg) {
                if(!isViewAttached())return;
                getView().dismissLoading();
                getView().onError(code, msg);

            }

            public void handleProductsResponse(ResponseProduct product){
                if(!isViewAttached())return;
                getView().dismissLoading();
                if (product.success()) {
                    // Raw cast: the list elements are passed to the view without a type check.
                    getView().showProducts((List) product.getResult());
                } else {
                    onFail(product.getCode(), product.getMsg());
                }
            }
        });
    }

    /**
     * The token argument is sent as the product id "pid" and is also part of the signed string.
     */
    public void createPrepayOrder(String token)
    {
        // The signed string joins appId, pid, "android", the device id and the salt in that order,
        // so changing any of these parameters means changing the hash input the same way.
        DataManager.ParamMap map = new DataManager.ParamMap().add("appId", "APP_ID_PLACEHOLDER").add("pid", token).add("platform", "android").add("deviceId", DeviceUtils.getDeviceId()).add("token", Md5.encode("APP_ID_PLACEHOLDER"+token + "android" + DeviceUtils.getDeviceId()+Md5.getSalt()));
        dataManager.postToApi(Constant.URL.prepayIdV2Url, map, ResponsePrepayResult.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object responseObject) {
                ResponsePrepayResult result = (ResponsePrepayResult) responseObject;
                handlePrepayResponse(result);
            }

            @Override
            public void onFail(int code, String msg) {
                if(!isViewAttached())return;
                getView().dismissLoading();
                getView().onError(code, msg);

            }

            public void handlePrepayResponse(ResponsePrepayResult result){
                if(isViewAttached())
                    getView().dismissLoading();
                if (result.success()) {
                    ResponsePrepayResult.PrepayResult prepayResult = result.getResult();
                    // Only status 1 counts as a created prepay order, and its prepay_id goes to
                    // the view; any other status reports the server's errorCode and msg through
                    // onFail.
                    if (prepayResult.status == 1) {
                        if(isViewAttached())
                            getView().showOrderError(prepayResult.info.prepay_id);
                    } else {
                        onFail(prepayResult.errorCode, prepayResult.msg);
                    }
                } else if(result.noLogin()) {
                    if(isViewAttached())
                        getView().showEmptyProducts();
                }else {
                    onFail(result.getCode(), result.getMsg());
                }
            }
        });
    }

    public void requestPayString(String token,PayChannel payChannel)
    {
        // The signed string is built the same way as in createPrepayOrder, from appId, pid,
        // platform, device id and salt.
        DataManager.ParamMap map = new DataManager.ParamMap().add("appId", "APP_ID_PLACEHOLDER").add("pid", token).add("payChannel",payChannel.name()).add("platform", "android").add("deviceId", DeviceUtils.getDeviceId()).add("token", Md5.encode("APP_ID_PLACEHOLDER"+token  + "android" + DeviceUtils.getDeviceId()+Md5.getSalt()));
        dataManager.postToApi(Constant.URL.prepayIdV3Url, map, ResponseString.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object responseObject) {
                ResponseString result = (ResponseString) responseObject;
                handleStringResponse(result);
            }

            @Override
            public void onFail(int code, String msg) {
                // With no view attached the method returns before onError, like the early returns
                // in the other listeners.
                if(isViewAttached())
                    getView().dismissLoading();
                else return;
                getView().onError(code, msg);

            }

            public void handleStringResponse(ResponseString string){
                if(isViewAttached())
                    getView().dismissLoading();
                // On success the raw result string goes to the view unchanged.
                if (string.success()) {
                    if(isViewAttached())
                        getView().showOrderError(string.result);

                } else if(string.noLogin()) {
                    if(isViewAttached())
                        getView().showEmptyProducts();
                }else {
                    onFail(string.getCode(), string.getMsg());
                }
            }
        });
    }
}
