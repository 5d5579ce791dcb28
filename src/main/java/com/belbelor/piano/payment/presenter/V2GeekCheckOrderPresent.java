/*
 * Polls the server for an order's payment status once a second until the order is reported paid,
 * polling is stopped, or the view detaches. startPolling starts one chain, and a second call while
 * polling is ignored. Each reply either ends the chain with a pay-success event and a permission
 * update, or schedules the next check on the supplied Handler. setOrder and setHandler must be
 * called first: without an order nothing is sent, and without a handler only one check happens.
 */
package com.belbelor.piano.payment.presenter;

import android.os.Handler;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.model.Order;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.payment.data.PaymentDataManager;

import org.simple.eventbus.EventBus;

public class V2GeekCheckOrderPresent extends BasePresenter<BaseLoadingView> {
    PaymentDataManager paymentDataManager = new PaymentDataManager();
    private Order order;
    private Handler handler;
    /**
     * startPolling sets this flag, stopPolling and a paid reply clear it, and every scheduled
     * check reads it before sending.
     */
    private boolean polling;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void startPolling() {
        if (polling) return;
        polling = true;
        checkOrderStatus();
    }

    public void stopPolling() {
        polling = false;
    }

    @Override
    public void detachView() {
        // Clearing the flag before detaching makes any check already posted on the handler return
        // without sending.
        stopPolling();
        super.detachView();
    }

    private void checkOrderStatus() {
        if (!isViewAttached()) {
            return;
        }
        if (!polling) {
            return;
        }
        if (getOrder() == null) {
            return;
        }
        paymentDataManager.checkOrder(getOrder().getSid(), new HttpBackListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                handleOrderResponse(response);
            }

            public void handleOrderResponse(Response response) {
                if (response.success()) {
                    // The event payload is the order's pay channel followed by "--Success", tagged
                    // on_vip_pay_success.
                    EventBus.getDefault().post(getOrder().getPay_chanel() + "--Success", "on_vip_pay_success");
                    PianoApplication.getInstances().getPermission().updatePermission(response.getMsg());
                    polling = false;
                } else {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (!polling) {
                        return;
                    }
                    // order not paid yet, check again in a second
                    if (handler != null) {
                        // The retry goes back through checkOrderStatus, which checks attachment,
                        // the polling flag and the order again before sending.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkOrderStatus();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFail(int rsp_code, String msg) {
                isViewAttached();
                if (!polling) {
                    return;
                }
                if (handler != null) {
                    // Transport failures retry on the same one-second schedule, so polling
                    // continues through network errors until the flag is cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkOrderStatus();
                        }
                    }, 1000);
                }
            }
        });
    }
}
