package com.belbelor.piano.payment.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it.
 */
public class SkuDetails {
    private final String mSku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mSku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
