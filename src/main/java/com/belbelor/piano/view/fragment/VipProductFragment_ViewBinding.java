/*
 * Binds VipProductFragment's five view fields and routes two kinds of input: grid item clicks go
 * to onProductClick with the position, and debounced pay-button clicks go to onPayButtonClick.
 * unbind nulls the fields and removes both listeners; after the first call it returns early.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.custom.NoTouchViewPager;

public class VipProductFragment_ViewBinding implements Unbinder {
  private VipProductFragment target;

  private View productListView;

  private View payButtonView;

  @UiThread
  public VipProductFragment_ViewBinding(final VipProductFragment target, View source) {
    this.target = target;

    View view;
    // product_list_view is both a bound field and the item-click source, so it is looked up once
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.product_list_view, "field 'mListView' and method 'onProductClick'");
    target.mListView = Utils.castView(view, R.id.product_list_view, "field 'mListView'", GridView.class);
    productListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onProductClick(position);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.default_loading, "field 'mLoadingView'", DefaultView.class);
    target.mProblemView = Utils.findRequiredViewAsType(source, R.id.common_problem, "field 'mProblemView'", TextView.class);
    // mProtocolView is typed as a plain View, so no cast is needed.
    target.mProtocolView = Utils.findRequiredView(source, R.id.vip_protocol, "field 'mProtocolView'");
    target.mAlterPager = Utils.findRequiredViewAsType(source, R.id.vpAd2, "field 'mAlterPager'", NoTouchViewPager.class);
    view = Utils.findRequiredView(source, R.id.pay_button, "method 'onPayButtonClick'");
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VipProductFragment target = this.target;
    // A second unbind finds target null and returns.
    if (target == null) return;
    this.target = null;

    target.mListView = null;
    target.mLoadingView = null;
    target.mProblemView = null;
    target.mProtocolView = null;
    target.mAlterPager = null;

    ((AdapterView<?>) productListView).setOnItemClickListener(null);
    productListView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
