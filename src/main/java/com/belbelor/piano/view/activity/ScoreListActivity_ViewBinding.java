/*
 * Links ScoreListActivity's empty-state view and title bar fields to views looked up by id in the
 * given source, and releases them on unbind.
 */
package com.belbelor.piano.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.custom.DefaultView;

public class ScoreListActivity_ViewBinding implements Unbinder {
  private ScoreListActivity target;

  @UiThread
  public ScoreListActivity_ViewBinding(ScoreListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has the wrong type, so the layout must contain
    // both views.
    target.mNullView = Utils.findRequiredViewAsType(source, R.id.null_data_view, "field 'mNullView'", DefaultView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ActivityTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreListActivity target = this.target;
    // Nulling target makes a repeated unbind throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNullView = null;
    target.title = null;
  }
}
