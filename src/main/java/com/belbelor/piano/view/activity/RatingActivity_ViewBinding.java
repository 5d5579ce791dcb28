/*
 * Links RatingActivity's rating bar and shine button fields to views found by id in the given
 * source view, and nulls them again on unbind.
 */
package com.belbelor.piano.view.activity;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.belbelor.piano.R;

public class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.shineButton = Utils.findRequiredViewAsType(source, R.id.po_image2, "field 'shineButton'", ShineButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.shineButton = null;
  }
}
