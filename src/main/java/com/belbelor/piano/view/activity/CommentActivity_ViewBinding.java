/*
 * Fills CommentActivity's four view fields from a root view and clears them again on unbind.
 */
package com.belbelor.piano.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.ActivityTitle;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContent'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ActivityTitle.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_back_image, "field 'titleImage'", ImageView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'titleBack'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, since the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;
    target.title = null;
    target.titleImage = null;
    target.titleBack = null;
  }
}
