/*
 * Adds a back-button binding on top of the search title bindings, routing its click to
 * openCloseSearchClick.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class DetailTitleFragment_ViewBinding extends SearchTitleFragment_ViewBinding {
  private DetailTitleFragment target;
  private View viewBackButton;

  @UiThread
  public DetailTitleFragment_ViewBinding(final DetailTitleFragment target, View source) {
    // The parent binding wires the inherited fields first.
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_button, "method 'openCloseSearchClick'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openCloseSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    this.target = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;

    // Own listener is cleared first, then the parent releases its bindings.
    super.unbind();
  }
}
