/*
 * Wires the question and answer TextViews of a FeedbackReplyDialog to the views in its inflated
 * layout, and nulls them and the target reference on unbind.
 */
package com.belbelor.piano.view.custom.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class FeedbackReplyDialog_ViewBinding implements Unbinder {
  private FeedbackReplyDialog target;

  @UiThread
  public FeedbackReplyDialog_ViewBinding(FeedbackReplyDialog target, View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackReplyDialog target = this.target;
    // A second unbind throws IllegalStateException, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
    target.answer = null;
  }
}
