// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): watches the
// USB device list, asks once for permission to each new device, and reports devices that can be
// opened as attached and vanished ones as detached.
package jp.selronia.driver.midi.thread;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashSet;
import java.util.Set;

import jp.selronia.driver.midi.listener.OnMidiDeviceAttachedListener;
import jp.selronia.driver.midi.listener.OnMidiDeviceDetachedListener;

public final class MidiDeviceConnectionWatcher {
    private static final String ACTION_USB_PERMISSION = "jp.selronia.driver.USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private final OnMidiDeviceAttachedListener attachedListener;
    private final OnMidiDeviceDetachedListener detachedListener;
    private final Set<UsbDevice> attached = new HashSet<>();
    private boolean isGranting = false;
    private volatile boolean running = true;

    public MidiDeviceConnectionWatcher(Context context, UsbManager usbManager,
            OnMidiDeviceAttachedListener attachedListener, OnMidiDeviceDetachedListener detachedListener) {
        this.context = context;
        this.usbManager = usbManager;
        this.attachedListener = attachedListener;
        this.detachedListener = detachedListener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    checkConnectedDevicesImmediately();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "MidiDeviceConnectionWatcher");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void checkConnectedDevicesImmediately() {
        if (!running) {
            return;
        }
        Set<UsbDevice> present = new HashSet<>(usbManager.getDeviceList().values());
        for (UsbDevice device : present) {
            if (attached.contains(device)) {
                continue;
            }
            if (usbManager.hasPermission(device)) {
                attached.add(device);
                attachedListener.onDeviceAttached(device);
            } else if (!isGranting) {
                isGranting = true;
                usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                        new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                        PendingIntent.FLAG_IMMUTABLE));
            }
        }
        for (UsbDevice device : new HashSet<>(attached)) {
            if (!present.contains(device)) {
                attached.remove(device);
                detachedListener.onDeviceDetached(device);
            }
        }
    }

    /** Lets the next check ask for permission again. */
    public synchronized void resetIsGranting() {
        isGranting = false;
    }

    public void stop() {
        running = false;
    }
}
