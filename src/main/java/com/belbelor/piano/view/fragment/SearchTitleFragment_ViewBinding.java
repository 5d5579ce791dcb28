/*
 * Binds SearchTitleFragment's three views by id from the inflated layout and sends back-button
 * clicks, through a debouncing listener, to openCloseSearchClick; unbind removes that listener and
 * refuses a second call.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DribSearchView;

public class SearchTitleFragment_ViewBinding implements Unbinder {
  private SearchTitleFragment target;

  private View backButton;

  @UiThread
  public SearchTitleFragment_ViewBinding(final SearchTitleFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field or method in that error.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", DribSearchView.class);
    target.mSearchTitle = Utils.findRequiredView(source, R.id.search_view_layout, "field 'mSearchTitle'");
    target.mSearchKeyInput = Utils.findRequiredViewAsType(source, R.id.search_key_input, "field 'mSearchKeyInput'", EditText.class);
    backButton = Utils.findRequiredView(source, R.id.back_button, "method 'openCloseSearchClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCloseSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchTitleFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    backButton.setOnClickListener(null);
    backButton = null;
  }
}
