package com.belbelor.piano.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Parcelable;

import com.belbelor.control.player.Player;
import com.belbelor.global.GBtanStatus;
import com.belbelor.keyboard.RawPianoKeyboard;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.view.KaraPlayerViewFiller;
import com.belbelor.xxjapi.XueXiJi;
import com.evtania.util.SPUtil;

import device.XueXiJiDevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

/** A USB MIDI piano and the learning device. */
@Config(shadows = MidiPlayerTest.ShadowRecordingUsbDeviceConnection.class)
public class MidiPlayerTest extends PlayerTestBase {
    private UsbDeviceConnection connection;

    /** The host's USB connection: keeps what the app sends to the piano. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowRecordingUsbDeviceConnection extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            synchronized (sent) {
                sent.write(buffer, 0, length);
            }
            return length;
        }
    }

    /** A USB MIDI piano: an audio class MIDI streaming interface with a bulk IN and OUT endpoint. */
    private void attachPiano() throws Exception {
        UsbInterface midi = new UsbInterface(0, 0, "MIDI", UsbConstants.USB_CLASS_AUDIO, 3, 0);
        midi.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "MIDI", 0, 50);
        config.setInterfaces(new Parcelable[]{midi});
        UsbDevice piano = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Maker",
                "Piano", "1.0", new UsbConfiguration[]{config}, "1", false, false, true, false, false)
                .build(new IUsbSerialReader.Default());
        synchronized (ShadowRecordingUsbDeviceConnection.sent) {
            ShadowRecordingUsbDeviceConnection.sent.reset();
        }
        UsbManager usb = (UsbManager) playerActivity.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(piano, true);
        assertTrue(playerActivity.getMidiOutputDevice() != null);
        connection = ReflectionHelpers.getField(playerActivity.getMidiOutputDevice(), "connection");
    }

    /** The system exclusive messages the app has sent to the piano (USB MIDI packets, codes 4 to 7). */
    private static List<byte[]> sysexSent() {
        byte[] packets;
        synchronized (ShadowRecordingUsbDeviceConnection.sent) {
            packets = ShadowRecordingUsbDeviceConnection.sent.toByteArray();
        }
        List<byte[]> messages = new ArrayList<>();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        for (int i = 0; i + 4 <= packets.length; i += 4) {
            int code = packets[i] & 0xf;
            if (code >= 4 && code <= 7) {
                message.write(packets, i + 1, code == 4 ? 3 : code - 4);
                if (code > 4) {
                    messages.add(message.toByteArray());
                    message.reset();
                }
            }
        }
        return messages;
    }

    /** One bulk transfer of the piano: its packets, padded to the endpoint's 64 bytes. */
    private void pianoSends(int... bytes) {
        byte[] packet = new byte[64];
        for (int i = 0; i < bytes.length; i++) {
            packet[i] = (byte) bytes[i];
        }
        shadowOf(connection).writeIncomingData(packet);
    }

    @Test
    public void aNoteOnFromThePianoReachesThePlayerAndCountsInFollowMode() throws Exception {
        openScore("follow", true, 2, ScorePlayerTest.SCALE);
        startPlayback();
        assertTrue(waitFor(() -> Player.playStarted));
        attachPiano();
        // follow mode with both hands, as the follow panel sets it, from the start of the piece
        player().stop();
        GBtanStatus.getInstance().paused = true;
        GBtanStatus.getInstance().enabled = false;
        GBtanStatus.getInstance().handMode = 3;
        player().seekToSeconds(0);
        idle();
        RawPianoKeyboard keyboard = ((NewPlayerViewFiller) player().getPianoView()).pianoKeyboard;
        assertEquals(1, keyboard.keyPressed[60 - 21]);

        // the piano plays middle C: USB MIDI packet, cable 0, note-on (code 9)
        pianoSends(0x09, 0x90, 60, 100);
        assertTrue(waitFor(() -> player().ypadPlayer.getPlayTick() == PlayerTestBase.QUARTER));
        assertEquals(1, keyboard.keyPressed[62 - 21]);
    }

    @Test
    public void aKeyLightGoesOutWhenANotePlays() throws Exception {
        openScore("lights", true, 2, ScorePlayerTest.SCALE);
        attachPiano();
        // the piano tells its type: F0 4D 4E F7 is the learning device's keyboard (type 3)
        pianoSends(0x04, 0xf0, 0x4d, 0x4e, 0x05, 0xf7, 0x00, 0x00);
        assertTrue(waitFor(() -> MidiManager.getInstance().deviceType == 3));
        startPlayback();
        // the light of a note of the score, key note - 23, for hand 0 (state 0x11)
        assertTrue(waitFor(() -> {
            for (byte[] sent : sysexSent()) {
                for (int note : ScorePlayerTest.SCALE) {
                    if (Arrays.equals(new byte[]{(byte) 0xf0, 0x4d, 0x4c, 0x4e, 0x45, (byte) (note - 23), 0x11, (byte) 0xf7}, sent)) {
                        return true;
                    }
                }
            }
            return false;
        }));
    }

    /** The MIDI notes whose keys a learning device report shows pressed, for either hand. */
    private static List<Integer> keysPressed(byte[] report) {
        List<Integer> notes = new ArrayList<>();
        for (int key = 0; key < 84; key++) {
            int bit = 1 << (7 - key % 8);
            if ((report[1 + key / 8 * 2] & bit) == 0 || (report[2 + key / 8 * 2] & bit) == 0) {
                notes.add(key + 24);
            }
        }
        return notes;
    }

    @Test
    public void theKaraPlayerFindsTheLearningDeviceAndSendsItTheKeysPlayed() throws Exception {
        XueXiJiDevice device = new XueXiJiDevice();
        try {
            SPUtil.putString(XueXiJi.SEARCH_HOST, device.host());
            XueXiJi.setSearchEnabled(true);
            karaMode = true;
            openScore("kara", true, 2, ScorePlayerTest.SCALE);
            XueXiJi xueXiJi = ((KaraPlayerViewFiller) player().getPianoView()).xueXiJi;
            assertTrue(waitFor(() -> device.host().equals(xueXiJi.deviceAddress)));

            startPlayback();
            assertTrue(waitFor(() -> device.reports().stream().anyMatch(report -> !keysPressed(report).isEmpty())));
            List<Integer> scale = new ArrayList<>();
            for (int note : ScorePlayerTest.SCALE) scale.add(note);
            for (byte[] report : device.reports()) {
                assertEquals(25, report.length);
                assertTrue(scale.containsAll(keysPressed(report)));
            }
        } finally {
            XueXiJi.setSearchEnabled(false);
            device.stop();
            // the learning device's threads run until the player closes: end them now, as the
            // host's clock lets their 1 s sleeps return at once, and a later player would search
            // again
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().startsWith(XueXiJi.class.getName() + "$")) {
                    thread.stop();
                }
            }
        }
    }
}
