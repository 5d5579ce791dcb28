/*
 * View contract for a Braintree flow: nonce display, auth token, and Google Pay click.
 */
package com.belbelor.piano.payment.view;

public interface BrainTreeView extends PayView {

  void showNonce(String nonce);

  String getAuthToken();

  void onGooglePayClicked();
}
