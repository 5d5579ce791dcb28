/*
 * Callbacks shared by the payment views that extend it: error and message display, completion, and
 * the host Activity.
 */
package com.belbelor.piano.payment.view;

import android.app.Activity;

import com.belbelor.piano.base.BaseLoadingView;

public interface PayView extends BaseLoadingView {

    void showPayError(String msg);

    void showPayMessage(String msg);

    void onPayFinished();

    Activity getActivity2();
}
