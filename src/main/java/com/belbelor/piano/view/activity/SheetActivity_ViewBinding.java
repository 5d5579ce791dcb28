/*
 * Links SheetActivity's pager, indicator and title views to views looked up by id in the given
 * source, and nulls them all on unbind.
 */
package com.belbelor.piano.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.ActivityTitle;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SheetActivity_ViewBinding implements Unbinder {
  private SheetActivity target;

  @UiThread
  public SheetActivity_ViewBinding(SheetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of another type, naming the field in the message,
    // so the sheet layout must provide all six views. onCreate reads these fields right after
    // setContentView.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContent'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ActivityTitle.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_back_image, "field 'titleImage'", ImageView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'titleBack'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws "Bindings already cleared" instead of
    // silently succeeding.
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.titleContent = null;
    target.title = null;
    target.titleImage = null;
    target.titleBack = null;
  }
}
