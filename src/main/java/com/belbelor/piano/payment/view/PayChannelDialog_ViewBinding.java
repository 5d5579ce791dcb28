/*
 * Generated ButterKnife binding that connects the four channel rows of PayChannelDialog to its
 * click methods and disconnects them on unbind. Each row is looked up as required, so a missing id
 * makes binding throw. Each row view is kept in a field so unbind can remove its listener.
 */
package com.belbelor.piano.payment.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class PayChannelDialog_ViewBinding implements Unbinder {
  private PayChannelDialog target;

  private View googlePayView;

  private View payPalView;

  private View aliPayView;

  private View wxPayView;

  @UiThread
  public PayChannelDialog_ViewBinding(final PayChannelDialog target, View source) {
    this.target = target;

    View view;
    // Each listener is a DebouncingOnClickListener, so rapid repeat taps are dropped instead of
    // running the handler twice.
    view = Utils.findRequiredView(source, R.id.channel_google_pay, "method 'onGooglePayClick'");
    googlePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGooglePayClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_paypal_pay, "method 'onPayPalClick'");
    payPalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayPalClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_ali_pay, "method 'onAliPayClick'");
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAliPayClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_wx_pay, "method 'onWxPayClick'");
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWxPayClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind throws IllegalStateException. The listeners are
    // then removed so the views no longer call back into the dialog.
    this.target = null;

    googlePayView.setOnClickListener(null);
    googlePayView = null;
    payPalView.setOnClickListener(null);
    payPalView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
  }
}
