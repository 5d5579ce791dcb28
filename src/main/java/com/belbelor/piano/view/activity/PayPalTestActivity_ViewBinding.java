/*
 * Finds the button_test view in the source and sends its clicks to onTestButtonClick through
 * ButterKnife's debouncing listener. Unbind clears the target and the click listener.
 */
package com.belbelor.piano.view.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class PayPalTestActivity_ViewBinding implements Unbinder {
  private PayPalTestActivity target;
  private View testButtonView;

  @UiThread
  public PayPalTestActivity_ViewBinding(PayPalTestActivity target, View source) {
    this.target = target;

    testButtonView = Utils.findRequiredView(source, R.id.button_test, "method 'onTestButtonClick'");
    testButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayPalTestActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    testButtonView.setOnClickListener(null);
  }
}
