/*
 * Asks the server to create a payment order for the chosen channel and routes the reply to the
 * attached V2GeekView. setPayChannel must run before createOrder, because both the request and the
 * error text read payChannel.name(). A successful reply picks the view callback by the channel the
 * order names. A not-logged-in reply shows the empty state. Every other reply goes through onFail,
 * which sends code 8 to onError and all other codes to showPayError.
 */
package com.belbelor.piano.payment.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.model.Order;
import com.belbelor.piano.model.ResponseOrder;
import com.belbelor.piano.payment.data.PaymentDataManager;
import com.belbelor.piano.payment.view.V2GeekView;

import org.apache.commons.lang3.StringUtils;

public class V2GeekPresenter extends BasePresenter<V2GeekView> {
    public enum V2GeekPayChannel{AliPay,WeChat}
    private V2GeekPayChannel payChannel;
    private PaymentDataManager paymentDataManager=new PaymentDataManager();

    public void setPayChannel(V2GeekPayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public void createOrder()
    {
        // With no view attached no request is made, since the auth token is read from the view.
        if(!isViewAttached())return;
        paymentDataManager.createOrder(getView().getAuthToken(), payChannel.name(), new HttpBackListener(){

            @Override
            public void onSuccess(Object responseObject) {
                ResponseOrder responseOrder= (ResponseOrder) responseObject;
                handleOrderResponse(responseOrder);
            }

            @Override
            public void onFail(int code, String msg) {
                if(!isViewAttached())return;
                getView().dismissLoading();
                if(code == 8) {
                    getView().onError(code, msg);
                } else {
                    // For code 3 and message "busy" on WeChat the view gets
                    // "code:[3],[busy],payChannel:WeChat".
                    getView().showPayError("code:[" + code + "]," + "[" + msg + "]," + "payChannel:" + payChannel.name());
                }
            }

            public void handleOrderResponse(ResponseOrder order){
                if(!isViewAttached())return;
                getView().dismissLoading();
                if (order.success()) {
                    Order orderObj=order.getResult();
                    // The order's channel must be a case-insensitive suffix of the enum name, so
                    // "alipay" selects this branch; a channel matching neither branch leaves the
                    // view with only loading dismissed.
                    if (StringUtils.endsWithIgnoreCase(V2GeekPayChannel.AliPay.name(), orderObj.getPay_chanel())) {
                        getView().onCheckOrderSuccess(order.getMsg(),orderObj);
                    }else if (StringUtils.endsWithIgnoreCase(V2GeekPayChannel.WeChat.name(), orderObj.getPay_chanel())) {
                        getView().onCreateOrderSuccess(order.getMsg(),orderObj);
                    }
                } else if(order.noLogin()) {
                    getView().showEmptyProducts();
                }else {
                    onFail(order.getCode(), order.getMsg());
                }
            }
        });

    }
}
