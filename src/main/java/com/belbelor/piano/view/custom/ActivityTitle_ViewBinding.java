/*
 * Connects an ActivityTitle to its inflated child views. The constructor resolves each id in the
 * source view, stores it in the target's fields and routes the right and back button clicks to
 * onRightClick and onBackClick. unbind reverses this by clearing the fields and detaching both
 * listeners, and it may run only once.
 */
package com.belbelor.piano.view.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class ActivityTitle_ViewBinding implements Unbinder {
  private ActivityTitle target;

  private View backButtonView;

  private View rightButtonView;

  @UiThread
  public ActivityTitle_ViewBinding(final ActivityTitle target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mBackImage'", ImageView.class);
    target.mRightImage = Utils.findRequiredViewAsType(source, R.id.tight_image, "field 'mRightImage'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_button, "field 'mRightButton' and method 'onRightClick'");
    target.mRightButton = view;
    rightButtonView = view;
    // Clicks pass through a debouncing wrapper, so a rapid second tap is dropped before it reaches
    // onRightClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTitle target = this.target;
    // Clearing target first makes a second unbind throw instead of detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBackImage = null;
    target.mRightImage = null;
    target.rootView = null;
    target.mRightText = null;
    target.mRightButton = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
