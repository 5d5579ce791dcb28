// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): attach callback.
package jp.selronia.driver.midi.listener;

import android.hardware.usb.UsbDevice;

public interface OnMidiDeviceAttachedListener {
    void onDeviceAttached(UsbDevice usbDevice);
}
