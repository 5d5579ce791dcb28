/*
 * Sets CollectionDetailFragment.scrollView from R.id.scroll_view. unbind clears it again.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;

public class CollectionDetailFragment_ViewBinding implements Unbinder {
  private CollectionDetailFragment target;

  @UiThread
  public CollectionDetailFragment_ViewBinding(CollectionDetailFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionDetailFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
  }
}
