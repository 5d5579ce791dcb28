/*
 * Binds DetailActivity's title field to the title_layout view without a type cast, throwing if
 * that id is missing. It clears the field on unbind, where a second call throws.
 */
package com.belbelor.piano.view.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredView(source, R.id.title_layout, "field 'title'");
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
