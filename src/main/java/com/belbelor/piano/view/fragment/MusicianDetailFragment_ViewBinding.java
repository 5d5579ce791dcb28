/*
 * Binds MusicianDetailFragment's scrollView field to the layout's scroll_view, and unbind nulls it
 * again. The constructor throws if that view is missing or of another type, and a second unbind
 * throws IllegalStateException.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;

public class MusicianDetailFragment_ViewBinding implements Unbinder {
  private MusicianDetailFragment target;

  @UiThread
  public MusicianDetailFragment_ViewBinding(MusicianDetailFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    MusicianDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
  }
}
