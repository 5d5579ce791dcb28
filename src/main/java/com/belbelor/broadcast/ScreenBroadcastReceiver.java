/*
 * Forwards each broadcast it receives to a single settable OnScreen listener, passing context and
 * intent unchanged; while no listener is set, broadcasts are ignored.
 */
package com.belbelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private OnScreen screenListener;

    public void setScreenListener(OnScreen screenListener) {
        this.screenListener = screenListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (screenListener != null) {
            screenListener.onScreenReceived(context, intent);
        }
    }

    public interface OnScreen {

        void onScreenReceived(Context context, Intent intent);
    }
}
