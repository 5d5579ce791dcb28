/*
 * Fills CategoryFragment's pager and indicator fields from the inflated view. ButterKnife's Utils
 * throws when either id is missing. unbind only drops the fragment reference.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // The lookup also checks that the view is a ViewPager before it is assigned.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.category_pager, "field 'mPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mTitle'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    this.target = null;
  }
}
