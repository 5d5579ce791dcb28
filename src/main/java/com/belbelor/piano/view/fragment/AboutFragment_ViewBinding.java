/*
 * Connects AboutFragment's handlers to its views. The agreement row's tap goes to userDeal. The
 * version text's tap goes to onVersionClick and its long press to customServer. unbind removes
 * those listeners and drops the two view references.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View userDealView;

  private View currentVersionView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_deal_layout, "method 'userDeal'");
    userDealView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userDeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.current_version_text, "method 'onVersionClick' and method 'customServer'");
    currentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // customServer's result is passed through as-is, so the press is consumed in debug builds
        // and not in release builds.
        return target.customServer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    this.userDealView.setOnClickListener(null);
    this.userDealView = null;
    this.currentVersionView.setOnClickListener(null);
    this.currentVersionView.setOnLongClickListener(null);
    this.currentVersionView = null;
  }
}
