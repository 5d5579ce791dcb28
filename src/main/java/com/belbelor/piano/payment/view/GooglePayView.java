/*
 * View contract for in-app billing: it supplies a broadcast listener and is told when billing is
 * ready.
 */
package com.belbelor.piano.payment.view;

import com.belbelor.piano.payment.util.IabBroadcastReceiver;

public interface GooglePayView extends PayView {

  IabBroadcastReceiver.IabBroadcastListener getBroadcastListener();

  void onBillingReady();
}
