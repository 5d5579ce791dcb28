/*
 * Fills title, content and cancelButton of an UpdateDialogBuilder from its inflated layout and
 * nulls them again on unbind.
 */
package com.belbelor.piano.view.custom.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class UpdateDialogBuilder_ViewBinding implements Unbinder {
  private UpdateDialogBuilder target;

  @UiThread
  public UpdateDialogBuilder_ViewBinding(UpdateDialogBuilder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // cancelButton is fetched as a plain View with no type check, matching its declared type; the
    // id must still exist in the layout or this throws.
    target.cancelButton = Utils.findRequiredView(source, R.id.versionchecklib_version_dialog_cancel, "field 'cancelButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialogBuilder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.cancelButton = null;
  }
}
