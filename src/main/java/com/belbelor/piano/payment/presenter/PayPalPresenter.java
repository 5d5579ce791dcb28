/*
 * Runs PayPal checkout through the PayPal Android SDK. startPayPalService starts the SDK service
 * with a live configuration whose client id comes from SwitchManager. launchPayment opens the SDK
 * payment screen for a product and order. onActivityResult reads the confirmation and sends it to
 * the server for verification. A verified payment posts the pay-success event and updates
 * permissions from the response message; a failure shows an error that includes both JSON
 * payloads. stopPayPalService stops the service that startPayPalService started.
 */
package com.belbelor.piano.payment.presenter;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.listener.HttpBackListener;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.model.Product;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.payment.data.PaymentDataManager;
import com.belbelor.piano.payment.view.PayPalView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

public class PayPalPresenter extends BasePresenter<PayPalView> {
    private PaymentDataManager paymentDataManager = new PaymentDataManager();
    /**
     * One configuration is built per presenter and passed to both the service intent and the
     * payment activity intent, so both see the same environment and client id.
     */
    private PayPalConfiguration payPalConfiguration = new PayPalConfiguration()
            .environment("live")
            .clientId(SwitchManager.getPaypalClientId());

    public void startPayPalService() {
        if (!isViewAttached()) {
            return;
        }
        Activity activity = getView().getActivity2();
        Intent intent = new Intent(activity, PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
        activity.startService(intent);
    }

    public void launchPayment(Product product, String orderId) {
        if (!isViewAttached()) {
            return;
        }
        Activity activity = getView().getActivity2();
        // The price string is parsed exactly by BigDecimal, e.g. "9.99" stays 9.99. PayPalPayment
        // takes desc2 as its currency code, the title as its short description and "sale" as its
        // intent.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(product.getPrice()), product.getDesc2(), product.getTitle(), "sale");
        // The order id becomes the invoice number, which ties the PayPal payment to the server
        // order.
        payment.invoiceNumber(orderId);
        try{
            // The user's uid is attached as the custom field; if reading it throws, the payment is
            // sent without it.
            payment.custom(PianoApplication.getInstances().getUser_2().getUid());
        }catch (Exception e){
        }
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        // This request code must match the case in onActivityResult, otherwise the result is
        // ignored.
        activity.startActivityForResult(intent, 45287);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 45287:
                if (resultCode == Activity.RESULT_OK) {
                    PaymentConfirmation confirm = intent.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                    if (confirm != null) {
                        try {
                            // The confirmation is indented by 4 spaces while the payment JSON is
                            // compact; both strings are sent to the server and echoed in any error
                            // message.
                            String paymentDetails = confirm.toJSONObject().toString(4);
                            String paymentMsg = confirm.getPayment().toJSONObject().toString();
                            logStatus(paymentDetails);
                            logStatus(paymentMsg);
                            if (isViewAttached()) {
                                BaseActivity activity = (BaseActivity) getView().getActivity2();
                                // Loading is shown before verification so it covers the server
                                // call; onFail dismisses it.
                                activity.showLoading(activity.getString(R.string.query_pay_result));
                            }
                            verifyPayment(paymentDetails, paymentMsg);
                        } catch (JSONException e) {
                            // A JSON failure goes only to logStatus, which does nothing, so no
                            // message is shown and no verification request is made.
                            logStatus("an extremely unlikely failure occurred: ");
                        }
                    } else {
                        if (!isViewAttached()) return;
                        // An OK result without a confirmation is reported with the result code and
                        // a fixed message.
                        getView().onError(resultCode, "Pay fail,null result data.");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    logStatus("The user canceled.");
                    if (!isViewAttached()) return;
                    getView().showPayMessage("PayPal");
                } else if (resultCode == 2) {
                    logStatus("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                    if (!isViewAttached()) return;
                    getView().onError(resultCode, "An invalid Payment or PayPalConfiguration was submitted");
                }
                break;
            default:
                break;
        }
    }

    private void verifyPayment(final String paymentDetails, final String paymentMsg) {
        paymentDataManager.verifyPayPalPayment(paymentDetails, paymentMsg, new HttpBackListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                handlePaymentResponse(response);
            }


            public void handlePaymentResponse(Response response) {
                if (response.success()){
                    EventBus.getDefault().post("PayPal--Success", "on_vip_pay_success");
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
                // Builds "code:[N]," then the message, "]", and both payloads, e.g. code 3 and
                // "bad" give "code:[3],bad],result:...".
                getView().showPayError(String.format("code:[%s],",rsp_code)+msg+"],result:"+paymentDetails+",payment:"+paymentMsg);
            }
        });
    }

    /**
     * The body is empty, so every status string passed here is dropped.
     */
    private void logStatus(String status) {
    }


    public void stopPayPalService() {
        // The activity comes from the view, so nothing is stopped once the view is detached;
        // errors while stopping are ignored.
        if (!isViewAttached()) return;
        try {
            Activity activity = getView().getActivity2();
            activity.stopService(new Intent(activity, PayPalService.class));
        } catch (Exception e) {
        }
    }
}
