/*
 * Binds HomeActivity's title bar, pager, tab row and drawer fields to the views with the matching
 * ids in the source view, using ButterKnife's findRequired calls so a missing or wrongly typed
 * view fails at bind time, and nulls those fields again on unbind.
 */
package com.belbelor.piano.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.mContentPager = Utils.findRequiredViewAsType(source, R.id.content_view_page, "field 'mContentPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mTabLayout'", LinearLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Unbinding works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mContentPager = null;
    target.mTabLayout = null;
    target.mDrawerLayout = null;
  }
}
