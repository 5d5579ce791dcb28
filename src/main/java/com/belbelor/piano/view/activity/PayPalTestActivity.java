/*
 * A test screen for a Braintree Drop-In payment. A button press fetches a client token from the
 * server and opens the Drop-In screen with request code 10012. The result then arrives in
 * onActivityResult, where the nonce and payment type are posted back with an MD5 token.
 */
package com.belbelor.piano.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.OnClick;

import com.android.volley.listener.HttpBackListener;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.orhanobut.logger.Logger;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseString;
import com.belbelor.piano.util.Md5;
import com.evtania.util.DeviceUtils;

import lib.tan8.util.ToastUtil;

public class PayPalTestActivity extends BaseActivity{
    DataManager dataManager = new DataManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test_activity);
    }

    @OnClick(R.id.button_test)
    public void onTestButtonClick(){
        // The request token is the MD5 of the device id with a fixed suffix appended.
        String productID = DeviceUtils.getDeviceId()+"TOKEN_SALT_PLACEHOLDER";
        final String token = Md5.encode(productID);
        String url = String.format("http://api.example/app/vip/getClientToken?token=%s",
                token);
        dataManager.getFromUrl(url, ResponseString.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                ResponseString responseString = (ResponseString)o;
                // A response that parses but reports failure goes to the same onFail, so the user
                // sees its code and message in a toast.
                if(!responseString.success()){
                    onFail(responseString.getCode(),responseString.getMsg());
                }else {
                    Logger.t("PayPalTestActivity").d("PayPal token received");
                    DropInRequest dropInRequest = new DropInRequest()
                            .clientToken(responseString.getResult());
                    // 10012 is the code onActivityResult checks, which links this launch to its
                    // result.
                    startActivityForResult(dropInRequest.getIntent(PayPalTestActivity.this),10012);
                }
            }

            @Override
            public void onFail(int i, String s) {
                ToastUtil.show(PayPalTestActivity.this,String.format("statusCode = %s,reason = %s",i,s));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        if(requestCode == 10012) {
            if (resultCode == Activity.RESULT_OK) {
                // Drop-In returns its result in this extra; the nonce and the payment type's
                // canonical name are taken from it.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                String paymentNonce = result.getPaymentMethodNonce().getNonce();
                String paymentType = result.getPaymentMethodType().getCanonicalName();

                String itemString = "three_month_member_9";
                // The token is the MD5 of item id, payment type, nonce, device id and salt joined
                // in that order, so changing the order or any part changes the hash.
                String originToken = itemString+paymentType+paymentNonce+DeviceUtils.getDeviceId()+ Md5
                        .getSalt();
                String token = Md5.encode(originToken);
                // Sends the item id, payment type, nonce and token as post parameters.
                DataManager.ParamMap paramMap = DataManager.createParamMap("pid",itemString)
                        .add("paymentType",paymentType)
                        .add("paymentNonce",paymentNonce)
                        .add("token",token);
                dataManager.postToUrl("http://api.example/app/vip/PayBrainTree", paramMap,
                        ResponseString.class, new HttpBackListener() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onFail(int i, String s) {

                            }
                        });
                Handler handler = new Handler();
            } else if (resultCode != Activity.RESULT_CANCELED) {
                // an error occurred; the exception is passed in the result extras
                Exception exception = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                Handler handler = new Handler();
            }

        }
    }

}
