// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): finds the
// MIDI ports of an opened USB device, one per bulk endpoint of a matching interface.
package jp.selronia.driver.midi.util;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.selronia.driver.midi.device.MidiInputDevice;
import jp.selronia.driver.midi.device.MidiOutputDevice;
import jp.selronia.driver.midi.listener.OnMidiInputEventListener;
import jp.selronia.driver.usb.util.DeviceFilter;

public final class UsbMidiDeviceUtils {

    public static Set<MidiInputDevice> findMidiInputDevices(UsbDevice usbDevice, UsbDeviceConnection connection,
            List<DeviceFilter> filters, OnMidiInputEventListener listener) {
        Set<MidiInputDevice> devices = new LinkedHashSet<>();
        for (UsbInterface usbInterface : midiInterfaces(usbDevice, filters)) {
            UsbEndpoint endpoint = bulkEndpoint(usbInterface, UsbConstants.USB_DIR_IN);
            if (endpoint != null) {
                devices.add(new MidiInputDevice(usbDevice, connection, usbInterface, endpoint, listener));
            }
        }
        return devices;
    }

    public static Set<MidiOutputDevice> findMidiOutputDevices(UsbDevice usbDevice, UsbDeviceConnection connection,
            List<DeviceFilter> filters) {
        Set<MidiOutputDevice> devices = new LinkedHashSet<>();
        for (UsbInterface usbInterface : midiInterfaces(usbDevice, filters)) {
            UsbEndpoint endpoint = bulkEndpoint(usbInterface, UsbConstants.USB_DIR_OUT);
            if (endpoint != null) {
                devices.add(new MidiOutputDevice(usbDevice, connection, usbInterface, endpoint));
            }
        }
        return devices;
    }

    private static Set<UsbInterface> midiInterfaces(UsbDevice usbDevice, List<DeviceFilter> filters) {
        Set<UsbInterface> interfaces = new LinkedHashSet<>();
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            for (DeviceFilter filter : filters) {
                if (filter.matches(usbInterface)) {
                    interfaces.add(usbInterface);
                }
            }
        }
        return interfaces;
    }

    private static UsbEndpoint bulkEndpoint(UsbInterface usbInterface, int direction) {
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == direction) {
                return endpoint;
            }
        }
        return null;
    }
}
