/*
 * Binds by id through ButterKnife's Utils, which throws when a required view is absent.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;

/**
 * Fills CategoryItemFragment's refresh list and loading view. unbind clears those fields and the
 * fragment reference.
 */
public class CategoryItemFragment_ViewBinding implements Unbinder {
  private CategoryItemFragment target;

  @UiThread
  public CategoryItemFragment_ViewBinding(CategoryItemFragment target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", PullToRefreshListView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.default_loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryItemFragment target = this.target;
    // A second unbind returns at this check instead of failing.
    if (target == null) return;
    this.target = null;

    target.mRefreshView = null;
    target.mLoadingView = null;
  }
}
