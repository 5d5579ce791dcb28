/*
 * Drives the Braintree drop-in checkout: it fetches a client token for the view, turns the drop-in
 * activity result into a nonce and payment type, and posts them to the server. requestClientToken
 * must succeed before the view can show the drop-in, because showNonce receives the token.
 * onActivityResult then calls submitPayment. On success, submitPayment posts a pay-success event
 * and updates permissions from the response message. The network callbacks check isViewAttached
 * before they touch the view, because a reply can arrive after the view is gone.
 */
package com.belbelor.piano.payment.presenter;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.listener.HttpBackListener;
import com.braintreepayments.api.dropin.DropInResult;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.model.ResponseString;
import com.belbelor.piano.payment.data.PaymentDataManager;
import com.belbelor.piano.payment.view.BrainTreeView;
import com.belbelor.piano.util.Statistics;

import org.simple.eventbus.EventBus;

public class BrainTreePresenter extends BasePresenter<BrainTreeView> {

    PaymentDataManager paymentDataManager = new PaymentDataManager();

    public void requestClientToken() {
        paymentDataManager.fetchClientToken(new HttpBackListener<ResponseString>() {
            @Override
            public void onSuccess(ResponseString responseString) {
                handleTokenResponse(responseString);
            }


            // A reply whose success() is false is routed into onFail, so the view gets the same
            // dismiss-and-error handling as a transport failure.
            public void handleTokenResponse(ResponseString response) {
                if (!isViewAttached()) {
                    return;
                }
                if (response.success()) {
                    getView().dismissLoading();
                    final String clientToken = response.getResult();
                    getView().showNonce(clientToken);
                } else {
                    this.onFail(response.getCode(),response.getMsg());
                }
            }

            @Override
            public void onFail(int rsp_code,String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().onError(rsp_code,msg);
            }
        });
    }

    public void submitPayment(final String paymentType, final String paymentNonce) {
        // The view's auth token is sent as pid, and submitBraintreeNonce also folds it into the
        // request hash.
        String pid = getView().getAuthToken();
        paymentDataManager.submitBraintreeNonce(pid, paymentNonce, paymentType, new HttpBackListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                handlePaymentResponse(response);
            }


            // On success nothing on the view is changed here; the event is posted with tag
            // on_vip_pay_success and permissions are updated from the response message.
            public void handlePaymentResponse(Response response) {
                if (response.success()){
                    EventBus.getDefault().post("BrainTree--Success", "on_vip_pay_success");
                    PianoApplication.getInstances().getPermission().updatePermission(response.getMsg());
                }else {
                    this.onFail(response.getCode(),response.getMsg());
                }
            }

            @Override
            public void onFail(int rsp_code,String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // The message is "code:" and the number followed directly by the server message,
                // e.g. code 500 and "denied" give "code:500denied".
                getView().showPayError(String.format("code:%s",rsp_code)+msg);
            }
        });
    }

    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        switch (requestCode) {
            // Only request code 1258 is handled; results for other requests fall to the default
            // and are ignored.
            case 1258:
                if (resultCode == Activity.RESULT_OK){
                    // The drop-in result carries the nonce and the payment method type, whose
                    // canonical name becomes the paymentType field.
                    DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                    String paymentDescription = result.getPaymentMethodNonce().getNonce();
                    String paymentType = result.getPaymentMethodType().getCanonicalName();
                    if (isViewAttached()){
                        BaseActivity activity = (BaseActivity) getView().getActivity2();
                        // Loading is shown before the checkout request so that it covers the
                        // server round trip; onFail dismisses it.
                        activity.showLoading(activity.getString(R.string.query_pay_result));
                    }
                    Statistics.addStatistic("PayBrainTree",String.format("[type:%s],[nonce:%s]",paymentType,paymentDescription));
                    submitPayment(paymentType,paymentDescription);
                }else if (resultCode == 35889) {
                    getView().onGooglePayClicked();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (isViewAttached()){
                        getView().showPayMessage("BrainTree");
                    }
                } else {
                    // Any other result code is treated as an error; nothing is shown when the
                    // intent carries no exception.
                    Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                    if (isViewAttached()){
                        if (error != null){
                            getView().showPayError(error.getMessage());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
