/*
 * Maps the integer pay-channel switch from SwitchManager onto one of three payment back ends and
 * compares ordinals against that current choice.
 */
package com.belbelor.piano.payment.data;

import com.belbelor.piano.data.SwitchManager;

public enum PayChannel {
    Google_In_APP_BILLING, BrainTree, PayPal;

    public static PayChannel getCurrent() {
        int channel = SwitchManager.getPayChannel();
        // Any index past the last one falls back to PayPal, e.g. 1 gives BrainTree while 3 or 7
        // give PayPal.
        if (channel > PayChannel.values().length - 1) {
            return PayPal;
        } else {
            return PayChannel.values()[channel];
        }
    }

    public static boolean isBrainTree() {
        return BrainTree.ordinal() == PayChannel.getCurrent().ordinal();
    }

    public static boolean isCurrentPayPal() {
        return isPayPal(PayChannel.getCurrent());
    }

    public static boolean isPayPal(PayChannel channel) {
        return PayChannel.PayPal.ordinal() == channel.ordinal();
    }
}
