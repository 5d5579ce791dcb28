/*
 * Generated ButterKnife binding that sets AliPaymentActivity.activityTitle from the layout and
 * clears it again on unbind.
 */
package com.belbelor.piano.payment.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.ActivityTitle;

public class AliPaymentActivity_ViewBinding implements Unbinder {
  private AliPaymentActivity target;

  @UiThread
  public AliPaymentActivity_ViewBinding(AliPaymentActivity target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.title view of type ActivityTitle, so the activity's layout
    // must contain one.
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'activityTitle'", ActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second unbind fails with IllegalStateException.
    this.target = null;

    target.activityTitle = null;
  }
}
