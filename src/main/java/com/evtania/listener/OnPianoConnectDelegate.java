package com.evtania.listener;

import android.hardware.usb.UsbDevice;

/**
 * Told when a USB piano is attached or detached.
 */
public interface OnPianoConnectDelegate {
    void onDeviceAttached(UsbDevice device);

    void onDeviceDetached(UsbDevice device);
}
