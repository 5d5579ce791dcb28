/*
 * Starts UserStateReviseService the first time this receiver sees the network available, which
 * VolleyUtil checks on every broadcast. The flag is per receiver instance, so each new instance
 * can start the service once more.
 */
package com.belbelor.piano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.tan8.util.VolleyUtil;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private boolean serviceStarted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetConnect = VolleyUtil.checkIfNetworkIsAvailable(context);
        if (!serviceStarted && isNetConnect) {
            context.startService(new Intent(context, UserStateReviseService.class));
            serviceStarted = true;
        }
    }
}
