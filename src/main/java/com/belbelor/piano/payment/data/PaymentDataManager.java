/*
 * Sends payment requests to the server and keeps Google billing purchase details in shared
 * preferences between the purchase callback and the server confirmation. The setters store the
 * product id, purchase data and signature under three keys. submitPurchase reads all three back to
 * build its request, and clearPaymentData removes them. The other requests add a token hashed from
 * their own values plus the device id and/or a salt, so changing any concatenation order changes
 * the token the server receives.
 */
package com.belbelor.piano.payment.data;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.model.ResponseOrder;
import com.belbelor.piano.model.ResponseString;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.evtania.util.DeviceUtils;
import com.evtania.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class PaymentDataManager extends DataManager {
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String PURCHASE_DATA = "PURCHASE_DATA";
    public static final String DATA_SIGNATURE = "DATA_SIGNATURE";

    public void setProductId(String productId) {
        SPUtil.putString(PRODUCT_ID, productId);
    }

    public String getProductId() {
        return SPUtil.getString(PRODUCT_ID);
    }

    public void setPurchaseData(String purchaseData) {
        SPUtil.putString(PURCHASE_DATA, purchaseData);
    }

    public String getPurchaseData() {
        return SPUtil.getString(PURCHASE_DATA);
    }

    public void setDataSignature(String signature) {
        SPUtil.putString(DATA_SIGNATURE, signature);
    }

    public String getDataSignature() {
        return SPUtil.getString(DATA_SIGNATURE);
    }

    /**
     * Each key is removed with its own editor and commit, so the three removals are written
     * separately.
     */
    public void clearPaymentData() {
        SPUtil.getEditor().remove(PRODUCT_ID).commit();
        SPUtil.getEditor().remove(DATA_SIGNATURE).commit();
        SPUtil.getEditor().remove(PURCHASE_DATA).commit();
    }

    public void submitPurchase(HttpBackListener<Response> listener) {
        String productId = getProductId();
        String signature = getDataSignature();
        String purchaseData = getPurchaseData();
        Map<String, String> params = new HashMap<String, String>();
        // The stored product id is sent as orderId; GooglePayPresenter.launchPurchase stores its
        // order id through setProductId, which makes the two match.
        params.put("orderId", productId);
        params.put("purchaseData", purchaseData);
        params.put("dataSignature", signature);
        postToApi(Constant.URL.googleOrderPayConfirmUrl, params, Response.class, listener);
    }

    public void fetchClientToken(HttpBackListener<ResponseString> listener) {
        // The device id, held in a variable named timeStamp, is hashed with the salt and
        // substituted into the token URL format.
        String timeStamp = DeviceUtils.getDeviceId();
        String token = Md5.encrypt(timeStamp + Md5.getSalt());
        String url = String.format(Constant.URL.brainTreeTokenUrl, token);
        getFromApi(url, ResponseString.class, listener);
    }

    public void submitBraintreeNonce(String pid, String paymentNonce, String paymentType, HttpBackListener<Response> listener) {
        // The hash concatenates pid, paymentType and paymentNonce in that order, then the device
        // id and salt, even though the parameters are added in a different order.
        ParamMap params = createParamMap("pid", pid).add("paymentType", paymentType)
                .add("paymentNonce", paymentNonce)
                .add("token", Md5.encrypt(pid + paymentType + paymentNonce + DeviceUtils.getDeviceId() + Md5.getSalt()));
        postToApi(Constant.URL.brainTreeCheckOutUrl, params, Response.class, listener);
    }

    public void verifyPayPalPayment(String result, String payment, HttpBackListener<Response> listener) {
        // The token covers result, payment, the device id and the salt, in that order.
        ParamMap params = createParamMap("result", result).add("payment", payment)
                .add("token", Md5.encrypt(result + payment + DeviceUtils.getDeviceId() + Md5.getSalt()));
        postToApi("/vip/payPayResultVerify", params, Response.class, listener);
    }

    public void createOrder(String pid, String channelType, HttpBackListener<ResponseOrder> listener) {
        // Unlike the nonce and PayPal requests, this token has no device id, only pid, channel
        // type and salt.
        ParamMap params = createParamMap("pid", pid).add("payChannel", channelType)
                .add("token", Md5.encrypt(pid + channelType + Md5.getSalt()));
        postToApi("/vip/v2GeekCheckout", params, ResponseOrder.class, listener);
    }

    public void checkOrder(String orderId, HttpBackListener<Response> listener) {
        // The token is the order id plus the salt, hashed.
        ParamMap params = createParamMap("orderId", orderId)
                .add("token", Md5.encrypt(orderId + Md5.getSalt()));
        postToApi("/vip/v2GeekOrderCheck", params, Response.class, listener);
    }
}
