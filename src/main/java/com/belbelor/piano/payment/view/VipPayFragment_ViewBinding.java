/*
 * Connects the layout to VipPayFragment by finding each required view, assigning it to the
 * matching field, and forwarding clicks to the fragment's handlers. Grid item clicks go to
 * onProductClick with the position. Taps on the read-more layout and the pay button pass through
 * debouncing listeners to their handlers. The clicked views are kept in fields.
 */
package com.belbelor.piano.payment.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DefaultView;

public class VipPayFragment_ViewBinding implements Unbinder {
  private VipPayFragment target;

  private View productListView;

  private View rightMoreLayout;

  private View payButton;

  @UiThread
  public VipPayFragment_ViewBinding(final VipPayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.product_list_view, "field 'mListView' and method 'onProductClick'");
    target.mListView = Utils.castView(view, R.id.product_list_view, "field 'mListView'", GridView.class);
    productListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onProductClick(position);
      }
    });
    target.mRightExpandableView = Utils.findRequiredViewAsType(source,
        R.id.vip_right_expandable_view, "field 'mRightExpandableView'", ExpandableLayout.class);
    target.mReadMoreText = Utils.findRequiredViewAsType(source, R.id.vip_right_more_text, "field 'mReadMoreText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.vip_power_scroll, "field 'mScrollView'", ScrollView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.default_loading, "field 'mLoadingView'", DefaultView.class);
    view = Utils.findRequiredView(source, R.id.vip_right_more_layout, "method 'onRightReadMoreClick'");
    rightMoreLayout = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled,
    // which guards against double taps on the pay button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRightReadMoreClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_button, "method 'onPayButtonClick'");
    payButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPayButtonClick(clicked);
      }
    });
  }

  /**
   * Clears only the target reference; the listeners stay on the views.
   */
  @Override
  public void unbind() {
    this.target = null;
  }
}
