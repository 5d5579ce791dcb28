/*
 * Starts AliPaymentActivity with the string extras gathered by addExtra plus the Order from
 * setOrder, then plays the right-slide transition. Both builder calls may come in any order before
 * navigate.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.model.Order;
import com.belbelor.piano.payment.view.AliPaymentActivity;

import java.util.HashMap;
import java.util.Map;

public class ToAliPayNavigator implements ParameterNavigator<Map<String, String>> {
    private Activity activity;

    public ToAliPayNavigator(Activity activity) {
        this.activity = activity;
    }

    private Map<String, String> params = new HashMap<>();
    private Order order;

    /**
     * Every call writes the same key, so a second call replaces the first value rather than adding
     * another.
     */
    public ToAliPayNavigator addExtra(String extra) {
        params.put("Extra_KEY", extra);
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, AliPaymentActivity.class);
        for (String key : params.keySet()) {
            intent.putExtra(key, params.get(key));
        }
        // The order is put even if setOrder was never called; in that case the extra is null.
        intent.putExtra("Extra_KEY2", order);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public Navigator setOrder(Order order) {
        this.order = order;
        return this;
    }

}
