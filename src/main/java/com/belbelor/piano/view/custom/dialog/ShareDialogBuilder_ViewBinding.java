/*
 * Connects the three share layouts of a ShareDialogBuilder to its click handlers, keeping each
 * view so unbind can detach the listeners later.
 */
package com.belbelor.piano.view.custom.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class ShareDialogBuilder_ViewBinding implements Unbinder {
  private ShareDialogBuilder target;

  private View qqShareView;

  private View wxShareView;

  private View wxMomentShareView;

  @UiThread
  public ShareDialogBuilder_ViewBinding(final ShareDialogBuilder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the handler
    // in that error.
    view = Utils.findRequiredView(source, R.id.qq_share_layout, "method 'onQQShareClick'");
    qqShareView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a quick
    // double tap starts one share, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQQShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_share_layout, "method 'onWXShareClick'");
    wxShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWXShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_moment_share_layout, "method 'onWXMomentShareClick'");
    wxMomentShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWXMomentShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialogBuilder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw; the saved views then lose their listeners
    // so they no longer hold on to the dialog.
    this.target = null;

    qqShareView.setOnClickListener(null);
    qqShareView = null;
    wxShareView.setOnClickListener(null);
    wxShareView = null;
    wxMomentShareView.setOnClickListener(null);
    wxMomentShareView = null;
  }
}
