/*
 * Marker view contract for the PayPal flow, adding nothing to PayView.
 */
package com.belbelor.piano.payment.view;

public interface PayPalView extends PayView {

}
