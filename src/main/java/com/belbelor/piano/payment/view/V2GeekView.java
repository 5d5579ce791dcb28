/*
 * View contract for creating and checking orders, reporting an empty product list, and supplying
 * the auth token.
 */
package com.belbelor.piano.payment.view;

import com.belbelor.piano.model.Order;

public interface V2GeekView extends PayView {

    void onCreateOrderSuccess(String msg, Order order);

    void onCheckOrderSuccess(String msg, Order order);

    void showEmptyProducts();

    String getAuthToken();
}
