// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): which USB
// interfaces count as MIDI ports. Here the USB audio class, MIDI streaming subclass.
package jp.selronia.driver.usb.util;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbInterface;

import java.util.Collections;
import java.util.List;

public final class DeviceFilter {
    /** USB audio class subclass 3: MIDI streaming. */
    private static final int SUBCLASS_MIDISTREAMING = 3;

    private final int usbClass;
    private final int usbSubclass;

    public DeviceFilter(int usbClass, int usbSubclass) {
        this.usbClass = usbClass;
        this.usbSubclass = usbSubclass;
    }

    public static List<DeviceFilter> getDeviceFilters(Context context) {
        return Collections.singletonList(new DeviceFilter(UsbConstants.USB_CLASS_AUDIO, SUBCLASS_MIDISTREAMING));
    }

    public boolean matches(UsbInterface usbInterface) {
        return usbInterface.getInterfaceClass() == usbClass && usbInterface.getInterfaceSubclass() == usbSubclass;
    }
}
