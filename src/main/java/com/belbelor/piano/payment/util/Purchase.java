package com.belbelor.piano.payment.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store reports: its JSON as the store signed it, and the signature.
 */
public class Purchase {
    String mItemType;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Whether this is the purchase this device recorded when it bought it: the same signed data and
     * the same signature.
     */
    public boolean verifyPurchase(String purchaseData, String signature) {
        return mOriginalJson.equals(purchaseData) && mSignature != null && mSignature.equals(signature);
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
