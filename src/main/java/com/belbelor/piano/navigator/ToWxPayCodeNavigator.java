/*
 * Starts WxPaymentActivity with a string parameter and an Order, using the default transition
 * instead of the right slide.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.model.Order;
import com.belbelor.piano.payment.view.WxPaymentActivity;

public class ToWxPayCodeNavigator extends BaseParamActivityNavigator {
    private String param;
    private Order order;

    public ToWxPayCodeNavigator(Activity activity) {
        super(activity);
    }

    public ToWxPayCodeNavigator setParam(Object param) {
        // Any object is accepted and stored as its toString text, so the number 42 is sent as
        // "42". A null argument throws here.
        this.param = param.toString();
        return this;
    }

    public ToWxPayCodeNavigator setOrder(Order order) {
        this.order = order;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, WxPaymentActivity.class);
        intent.putExtra("Extra_KEY", param);
        intent.putExtra("Extra_KEY2", order);
        activity.startActivity(intent);
    }
}
