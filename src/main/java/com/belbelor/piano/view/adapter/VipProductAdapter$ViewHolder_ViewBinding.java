/*
 * Fills the seven fields of a VipProductAdapter.ViewHolder from a product row with required-view
 * lookups. title, price, desc and recommendFlag are also checked to be a TextView or ImageView.
 * unbind clears just the holder reference.
 */
package com.belbelor.piano.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class VipProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipProductAdapter.ViewHolder target;

  @UiThread
  public VipProductAdapter$ViewHolder_ViewBinding(VipProductAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // selectedFlag, line1 and line2 are plain Views, so no type check is made for them.
    target.selectedFlag = Utils.findRequiredView(source, R.id.select_flag, "field 'selectedFlag'");
    target.recommendFlag = Utils.findRequiredViewAsType(source, R.id.recommend_flag, "field 'recommendFlag'", ImageView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
