/*
 * Fills MusicianFragment's three bound view fields from the inflated layout by id, and each lookup
 * fails with an error naming its field if the view is missing or has the wrong type. unbind nulls
 * the fields and this binding's link to the fragment.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DefaultView;

public class MusicianFragment_ViewBinding implements Unbinder {
  private MusicianFragment target;

  @UiThread
  public MusicianFragment_ViewBinding(MusicianFragment target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.default_loading, "field 'mLoadingView'");
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'mErrorView'", DefaultView.class);
  }

  @Override
  public void unbind() {
    MusicianFragment target = this.target;
    // A second unbind throws here, while SearchResultFragment's binding returns quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mLoadingView = null;
    target.mErrorView = null;
  }
}
