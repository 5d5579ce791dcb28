/*
 * Base payment screen that takes an Order from the intent and polls for that order through
 * V2GeekCheckOrderPresent. The presenter and this activity share one Handler. The first poll is
 * posted two seconds after creation, and a back press asks the user whether payment finished. A
 * pay-success event closes the screen; onDestroy cancels the pending poll and detaches the
 * presenter.
 */
package com.belbelor.piano.payment.view;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Order;
import com.belbelor.piano.payment.presenter.V2GeekCheckOrderPresent;

import org.simple.eventbus.Subscriber;

public class V2GeekPaymentActivity extends BaseActivity implements BaseLoadingView {

    protected Order order;

    V2GeekCheckOrderPresent checkOrderPresent;

    Handler handler;
    /**
     * Posted on handler; the null check guards against a cleared presenter, and any exception from
     * polling is swallowed.
     */
    private Runnable checkOrderTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (checkOrderPresent == null) {
                    return;
                }
                checkOrderPresent.startPolling();
            } catch (Exception ignore) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the caller put no Order under this key; the presenter receives it as is.
        order = (Order) getIntent().getSerializableExtra("Extra_KEY2");
        checkOrderPresent = new V2GeekCheckOrderPresent();
        checkOrderPresent.attachView(this);
        checkOrderPresent.setOrder(order);

        handler = new Handler();
        checkOrderPresent.setHandler(handler);

        try {
            // The first poll starts 2000 ms after creation, not immediately.
            handler.postDelayed(checkOrderTask, 2000L);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDestroy() {
        // The task is removed before the handler is nulled and the presenter detached, so a queued
        // poll cannot run against a torn-down screen.
        handler.removeCallbacks(checkOrderTask);
        handler = null;

        checkOrderPresent.detachView();
        checkOrderPresent = null;
        super.onDestroy();
    }

    @Subscriber(tag = "on_vip_pay_success")
    protected void onPaySuccess(String paySign) {
        dismissLoading();
        // Calls BaseActivity's back handling directly, which skips the confirm dialog below.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A back press never leaves at once: the dialog asks whether payment is complete. Cancel
        // exits, and complete checks the order again.
        new MaterialDialog.Builder(this)
                .title(R.string.payment_result)
                .content(R.string.payment_result_ask)
                .positiveText(R.string.complete_pay)
                .negativeText(R.string.cancel_payment)
                .negativeColor(getResources().getColor(R.color.text_color_gary_lest))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // super here is BaseActivity, so this leaves without showing the dialog
                        // again.
                        V2GeekPaymentActivity.super.onBackPressed();
                        V2GeekPaymentActivity.this.finish();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // check again
                        setLoadingMsg(R.string.payment_result);
                        // If the presenter is gone or detached, nothing is checked and no loading
                        // is shown, even though the loading message was already set.
                        if (checkOrderPresent == null || !checkOrderPresent.isViewAttached()) {
                            return;
                        }
                        showLoading();
                        checkOrderPresent.startPolling();
                    }
                })
                .show();
    }

    @Override
    public boolean openEventBus() {
        return true;
    }
}
