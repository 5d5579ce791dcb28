/*
 * Finds the four required views of WxPaymentActivity by id and assigns them to its fields,
 * throwing if any is missing.
 */
package com.belbelor.piano.payment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class WxPaymentActivity_ViewBinding implements Unbinder {
  private WxPaymentActivity target;

  @UiThread
  public WxPaymentActivity_ViewBinding(WxPaymentActivity target, View source) {
    this.target = target;

    target.qrCode = Utils.findRequiredViewAsType(source, R.id.wx_pay_qr_code, "field 'qrCode'", ImageView.class);
    target.orderIdText = Utils.findRequiredViewAsType(source, R.id.order_id_text, "field 'orderIdText'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.mHeaderProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mHeaderProgress'", ProgressBar.class);
  }

  /**
   * Only drops the reference to the activity.
   */
  @Override
  public void unbind() {
    this.target = null;
  }
}
