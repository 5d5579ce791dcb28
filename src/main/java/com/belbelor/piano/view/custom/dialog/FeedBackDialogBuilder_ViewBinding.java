/*
 * Fills the msg and contact fields of a FeedBackDialogBuilder from its inflated view when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package com.belbelor.piano.view.custom.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class FeedBackDialogBuilder_ViewBinding implements Unbinder {
  private FeedBackDialogBuilder target;

  @UiThread
  public FeedBackDialogBuilder_ViewBinding(FeedBackDialogBuilder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // EditText, so such a layout change fails construction.
    target.msg = Utils.findRequiredViewAsType(source, R.id.feed_back_edit, "field 'msg'", EditText.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact_edit, "field 'contact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDialogBuilder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg = null;
    target.contact = null;
  }
}
