/*
 * View contract for the VIP order screen: it shows a product list, an empty state, or an order
 * error, with loading handled by BaseLoadingView.
 */
package com.belbelor.piano.payment.view;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Product;

import java.util.List;

/**
 * vip order
 */
public interface VipOrderView extends BaseLoadingView {

    void showOrderError(String msg);

    void showProducts(List<Product> products);

    void showEmptyProducts();
}
