// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): one MIDI IN
// port. A thread reads USB MIDI 1.0 event packets from the port's bulk IN endpoint and hands each
// message to the listener (on that thread).
package jp.selronia.driver.midi.device;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import jp.selronia.driver.midi.listener.OnMidiInputEventListener;

public final class MidiInputDevice {
    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private final OnMidiInputEventListener listener;
    private final UsbRequest request = new UsbRequest();
    private final ByteArrayOutputStream sysex = new ByteArrayOutputStream();
    private volatile boolean stopped = false;

    public MidiInputDevice(UsbDevice usbDevice, UsbDeviceConnection connection, UsbInterface usbInterface,
            UsbEndpoint endpoint, OnMidiInputEventListener listener) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.listener = listener;
        connection.claimInterface(usbInterface, true);
        request.initialize(connection, endpoint);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(Math.max(4, endpoint.getMaxPacketSize()));
            }
        }, "MidiInputDevice");
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() {
        stopped = true;
        request.close();
        connection.releaseInterface(usbInterface);
    }

    private void read(int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (!stopped) {
            buffer.clear();
            if (!request.queue(buffer) || connection.requestWait() != request) {
                continue;
            }
            for (int i = 0; i + 4 <= buffer.position(); i += 4) {
                // A transfer is padded to its size with empty packets.
                if (buffer.getInt(i) == 0) {
                    continue;
                }
                dispatch(buffer.get(i) & 0xff, buffer.get(i + 1) & 0xff, buffer.get(i + 2) & 0xff,
                        buffer.get(i + 3) & 0xff);
            }
        }
    }

    /**
     * The low nibble of the first byte is the code index, the high nibble the cable.
     */
    private void dispatch(int header, int b1, int b2, int b3) {
        int cable = header >> 4;
        int channel = b1 & 0xf;
        switch (header & 0xf) {
            case 0x0:
                listener.onMidiMiscellaneousFunctionCodes(this, cable, b1, b2, b3);
                break;
            case 0x1:
                listener.onMidiCableEvents(this, cable, b1, b2, b3);
                break;
            case 0x2:
                listener.onMidiSystemCommonMessage(this, cable, new byte[]{(byte) b1, (byte) b2});
                break;
            case 0x3:
                listener.onMidiSystemCommonMessage(this, cable, new byte[]{(byte) b1, (byte) b2, (byte) b3});
                break;
            case 0x4:
                sysex.write(b1);
                sysex.write(b2);
                sysex.write(b3);
                break;
            case 0x5:
                if (sysex.size() == 0 && b1 != 0xf7) {
                    listener.onMidiSystemCommonMessage(this, cable, new byte[]{(byte) b1});
                } else {
                    endSysex(cable, new int[]{b1});
                }
                break;
            case 0x6:
                endSysex(cable, new int[]{b1, b2});
                break;
            case 0x7:
                endSysex(cable, new int[]{b1, b2, b3});
                break;
            case 0x8:
                listener.onMidiNoteOff(this, cable, channel, b2, b3);
                break;
            case 0x9:
                // A note-on at velocity 0 is a note-off.
                if (b3 == 0) {
                    listener.onMidiNoteOff(this, cable, channel, b2, b3);
                } else {
                    listener.onMidiNoteOn(this, cable, channel, b2, b3);
                }
                break;
            case 0xa:
                listener.onMidiPolyphonicAftertouch(this, cable, channel, b2, b3);
                break;
            case 0xb:
                listener.onMidiControlChange(this, cable, channel, b2, b3);
                break;
            case 0xc:
                listener.onMidiProgramChange(this, cable, channel, b2);
                break;
            case 0xd:
                listener.onMidiChannelAftertouch(this, cable, channel, b2);
                break;
            case 0xe:
                listener.onMidiPitchWheel(this, cable, channel, b2 | (b3 << 7));
                break;
            case 0xf:
                listener.onMidiSingleByte(this, cable, b1);
                break;
        }
    }

    private void endSysex(int cable, int[] last) {
        for (int b : last) {
            sysex.write(b);
        }
        byte[] message = sysex.toByteArray();
        sysex.reset();
        listener.onMidiSystemExclusive(this, cable, message);
    }
}
