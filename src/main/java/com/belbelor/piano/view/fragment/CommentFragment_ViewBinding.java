/*
 * Wires the comment fragment's layout for Butter Knife: it looks up the pull-to-refresh list and
 * routes clicks on the comment bar to onCommentInputClick. unbind undoes both and may run only
 * once.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;
  private View viewCommentBottomLayout;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    target.mCommentRefresh = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mCommentRefresh'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.comment_bottom_layout, "method 'onCommentInputClick'");
    viewCommentBottomLayout = view;
    // Debouncing drops a rapid second tap, so one burst of taps does not open two keyboards.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentInputClick(clickedView);
  }
        });
      }

  @CallSuper
  @Override
  public void unbind() {
    CommentFragment target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentRefresh = null;
      this.viewCommentBottomLayout.setOnClickListener(null);
      this.viewCommentBottomLayout = null;
      }
    }
