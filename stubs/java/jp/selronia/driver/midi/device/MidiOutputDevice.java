// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): one MIDI OUT
// port. Each message goes out as USB MIDI 1.0 event packets (cable/code index byte + 3 MIDI bytes)
// on the port's bulk OUT endpoint.
package jp.selronia.driver.midi.device;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.ByteArrayOutputStream;

public final class MidiOutputDevice {
    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private final UsbEndpoint endpoint;
    private boolean stopped = false;

    public MidiOutputDevice(UsbDevice usbDevice, UsbDeviceConnection connection, UsbInterface usbInterface,
            UsbEndpoint endpoint) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.endpoint = endpoint;
        connection.claimInterface(usbInterface, true);
    }

    public void stop() {
        stopped = true;
        connection.releaseInterface(usbInterface);
    }

    public void sendMidiNoteOff(int cable, int channel, int note, int velocity) {
        send(packet(cable, 0x8, 0x80 | (channel & 0xf), note & 0x7f, velocity & 0x7f));
    }

    public void sendMidiNoteOn(int cable, int channel, int note, int velocity) {
        send(packet(cable, 0x9, 0x90 | (channel & 0xf), note & 0x7f, velocity & 0x7f));
    }

    public void sendMidiPolyphonicAftertouch(int cable, int channel, int note, int pressure) {
        send(packet(cable, 0xa, 0xa0 | (channel & 0xf), note & 0x7f, pressure & 0x7f));
    }

    public void sendMidiControlChange(int cable, int channel, int function, int value) {
        send(packet(cable, 0xb, 0xb0 | (channel & 0xf), function & 0x7f, value & 0x7f));
    }

    public void sendMidiProgramChange(int cable, int channel, int program) {
        send(packet(cable, 0xc, 0xc0 | (channel & 0xf), program & 0x7f, 0));
    }

    /**
     * The message, F0 to F7, is cut into 3-byte pieces: code 4 while more follows, then 5, 6 or 7
     * for an end of 1, 2 or 3 bytes.
     */
    public void sendMidiSystemExclusive(int cable, byte[] systemExclusive) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < systemExclusive.length; i += 3) {
            int left = systemExclusive.length - i;
            int code = left > 3 ? 0x4 : 0x4 + left;
            out.write(packet(cable, code, systemExclusive[i] & 0xff, left > 1 ? systemExclusive[i + 1] & 0xff : 0,
                    left > 2 ? systemExclusive[i + 2] & 0xff : 0), 0, 4);
        }
        send(out.toByteArray());
    }

    private static byte[] packet(int cable, int codeIndex, int byte1, int byte2, int byte3) {
        return new byte[]{(byte) (((cable & 0xf) << 4) | codeIndex), (byte) byte1, (byte) byte2, (byte) byte3};
    }

    private synchronized void send(byte[] packets) {
        if (!stopped) {
            connection.bulkTransfer(endpoint, packets, packets.length, 100);
        }
    }
}
