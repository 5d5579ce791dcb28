/*
 * Fills SearchResultFragment's six bound view fields from the inflated layout by id; each lookup
 * fails with an error naming its field if the view is missing or has the wrong type. It also wires
 * the clear history button to onClearHistoryClick, keeping that button so unbind can detach the
 * listener. unbind nulls the fields and this binding's link to the fragment, and a second call
 * returns without doing anything.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DefaultView;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View clearHistoryButton;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_result_view, "field 'mRefreshListView'", PullToRefreshListView.class);
    target.historyTag = Utils.findRequiredViewAsType(source, R.id.history_tag, "field 'historyTag'", TagContainerLayout.class);
    target.hotTag = Utils.findRequiredViewAsType(source, R.id.hot_tag, "field 'hotTag'", TagContainerLayout.class);
    target.mResultLayout = Utils.findRequiredView(source, R.id.search_result_layout, "field 'mResultLayout'");
    target.keysLayout = Utils.findRequiredView(source, R.id.some_key_word_layout, "field 'keysLayout'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.search_loading_view, "field 'loadingView'", DefaultView.class);
    view = Utils.findRequiredView(source, R.id.clear_history_button, "method 'onClearHistoryClick'");
    clearHistoryButton = view;
    // Butter Knife's debouncing listener drops extra clicks that come in quick succession, so one
    // tap clears the history once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // Repeat unbinds return quietly here, so clearHistoryButton below is reached only on the first
    // one.
    if (target == null) return;
    this.target = null;

    target.mRefreshListView = null;
    target.historyTag = null;
    target.hotTag = null;
    target.mResultLayout = null;
    target.keysLayout = null;
    target.loadingView = null;

    // Removing the listener drops the listener's hold on the fragment through the captured target.
    clearHistoryButton.setOnClickListener(null);
    clearHistoryButton = null;
  }
}
