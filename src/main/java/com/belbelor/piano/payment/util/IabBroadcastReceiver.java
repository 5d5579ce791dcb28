/*
 * Forwards every broadcast it receives to one listener, ignoring the Intent's content, so the
 * listener learns only that a broadcast arrived.
 */
package com.belbelor.piano.payment.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void onBroadcastReceived();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes each broadcast a no-op.
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
