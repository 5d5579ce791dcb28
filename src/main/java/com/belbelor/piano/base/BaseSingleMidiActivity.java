/*
 * Activity base that connects to one USB MIDI device at a time and exposes its output port to
 * subclasses. On Android 3.1 and later, onCreate starts a connection watcher with two listeners.
 * The attach listener opens the device and picks its first input and output ports. The detach
 * listener stops and closes them and then posts the device to a Handler, which calls
 * resetIsGranting on the watcher, clears XXJView.connected and calls the subclass's
 * onDeviceDetached. onDestroy stops the watcher and releases any ports and the connection.
 */
package com.belbelor.piano.base;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belbelor.piano.view.gongneng.XXJView;
import com.evtania.util.DataKeeperUtil;

import java.util.List;
import java.util.Set;

import jp.selronia.driver.midi.device.MidiInputDevice;
import jp.selronia.driver.midi.device.MidiOutputDevice;
import jp.selronia.driver.midi.listener.OnMidiDeviceAttachedListener;
import jp.selronia.driver.midi.listener.OnMidiDeviceDetachedListener;
import jp.selronia.driver.midi.listener.OnMidiInputEventListener;
import jp.selronia.driver.midi.thread.MidiDeviceConnectionWatcher;
import jp.selronia.driver.midi.util.UsbMidiDeviceUtils;
import jp.selronia.driver.usb.util.DeviceFilter;

import lib.tan8.util.CommonConstant;

public abstract class BaseSingleMidiActivity extends BaseActivity
    implements OnMidiDeviceAttachedListener, OnMidiDeviceDetachedListener,
    OnMidiInputEventListener {

  private String className = BaseSingleMidiActivity.class.getSimpleName();
  public static final boolean isLog = false;

  private MidiDeviceConnectionWatcher connectionWatcher;
  /**
   * Static so that getTanMidiOutputDevice can reach it without an activity. A detach or onDestroy
   * in any instance clears it for all instances.
   */
  static MidiOutputDevice outputDevice = null;
  UsbDevice usbDevice = null;
  UsbDeviceConnection usbConnection = null;
  MidiInputDevice inputDevice = null;
  OnMidiDeviceAttachedListener attachedListener = null;
  OnMidiDeviceDetachedListener detachedListener = null;
  Handler handler = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    connectionWatcher = null;

    // android 3.1以降以外は使わない
    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
      // On older versions handler and connectionWatcher stay null, and no device callbacks arrive.
      return;
    }

    UsbManager usbManager = (UsbManager) getApplicationContext().getSystemService(Context.USB_SERVICE);

    attachedListener = new OnMidiDeviceAttachedListenerImpl(usbManager);
    detachedListener = new OnMidiDeviceDetachedListenerImpl();
    // Created in onCreate, so the posted detach work runs on the UI thread, where the subclass's
    // onDeviceDetached is called.
    handler = new Handler(new Handler.Callback() {
      @Override public boolean handleMessage(Message aMsg) {
        UsbDevice device = (UsbDevice) aMsg.obj;
        if (connectionWatcher != null) {
          connectionWatcher.resetIsGranting();
          XXJView.connected = false;
        }
        onDeviceDetached(device);
        return true;
      }
    });
    connectionWatcher =
        new MidiDeviceConnectionWatcher(getApplicationContext(), usbManager, attachedListener,
            detachedListener);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    if (connectionWatcher != null) {
      connectionWatcher.stop();
    }
    connectionWatcher = null;

    if (inputDevice != null) {
      inputDevice.stop();
      inputDevice = null;
    }

    if (outputDevice != null) {
      outputDevice.stop();
      outputDevice = null;
    }
    outputDevice = null;

    if (usbConnection != null) {
      usbConnection.close();
    }
    usbConnection = null;
  }

  /**
   * Asks the watcher to check attached devices now, then returns the current output port, which
   * may still be null if none is connected.
   */
  public final MidiOutputDevice getMidiOutputDevice() {
    if (connectionWatcher != null) {
      connectionWatcher.checkConnectedDevicesImmediately();
    }
    return outputDevice;
  }

  public static MidiOutputDevice getTanMidiOutputDevice() {
    return outputDevice;
  }

  // 接続時
  final class OnMidiDeviceAttachedListenerImpl implements OnMidiDeviceAttachedListener {

    private final UsbManager usbManager;

    public OnMidiDeviceAttachedListenerImpl(UsbManager usbManager) {
      this.usbManager = usbManager;
    }

    /**
     * The isMiStatEnabled flag is set and persisted on the first attach of any device, before the
     * single-device check.
     */
    @Override public synchronized void onDeviceAttached(UsbDevice aUsbDevice) {
      if (!CommonConstant.isMiStatEnabled) {
        CommonConstant.isMiStatEnabled = true;
        DataKeeperUtil.getKeeper().putBoolean2("isMiStatEnabled", true);
      }

      // Only one device is handled, so later attachments are ignored while one is open.
      if (usbDevice != null) {
        return;
      }

      // Open device.
      try {
        usbConnection = usbManager.openDevice(aUsbDevice);
      } catch (Exception e) {
      }
      // A failed or refused open leaves usbDevice null, so a later attach event can try again.
      if (usbConnection == null) {
        return;
      }
      usbDevice = aUsbDevice;

      List<DeviceFilter> deviceFilters = DeviceFilter.getDeviceFilters(getApplicationContext());

      // Set up MidiInputDevice
      Set<MidiInputDevice> inputDevices =
          UsbMidiDeviceUtils.findMidiInputDevices(aUsbDevice, usbConnection, deviceFilters,
              BaseSingleMidiActivity.this);
      // Only the first port of each set is used, and which one that is depends on the set's
      // iteration order.
      if (inputDevices.size() > 0) {
        inputDevice = (MidiInputDevice) inputDevices.toArray()[0];
      }

      Set<MidiOutputDevice> outputDevices =
          UsbMidiDeviceUtils.findMidiOutputDevices(aUsbDevice, usbConnection, deviceFilters);
      if (outputDevices.size() > 0) {
        outputDevice = (MidiOutputDevice) outputDevices.toArray()[0];
      }

      // The ports are stored before the subclass hook runs, so the hook can already use
      // getMidiOutputDevice.
      BaseSingleMidiActivity.this.onDeviceAttached(aUsbDevice);
    }
  }

  // 切断処理
  final class OnMidiDeviceDetachedListenerImpl implements OnMidiDeviceDetachedListener {

    public OnMidiDeviceDetachedListenerImpl() {
    }

    /**
     * Ports are stopped before the connection is closed, and clearing usbDevice lets the next
     * attach open a new device.
     */
    @Override public synchronized void onDeviceDetached(UsbDevice aUsbDevice) {
      if (inputDevice != null) {
        inputDevice.stop();
        inputDevice = null;
      }
      if (outputDevice != null) {
        outputDevice.stop();
        outputDevice = null;
      }
      if (usbConnection != null) {
        usbConnection.close();
        usbConnection = null;
      }
      usbDevice = null;

      // The subclass callback is not called here but through the handler, which also resets the
      // watcher.
      Message msg = new Message();
      msg.obj = aUsbDevice;
      handler.sendMessage(msg);

    }
  }

  /**
   * These MIDI input callbacks do nothing by default, so subclasses override only the events they
   * need.
   */
  @Override public void onMidiPitchWheel(MidiInputDevice sender, int cable, int channel, int amount) {
  }

  @Override public void onMidiPolyphonicAftertouch(MidiInputDevice sender, int cable, int channel,
      int note, int pressure) {
  }

  @Override public void onMidiControlChange(MidiInputDevice sender, int cable, int channel,
      int function, int value) {
  }

  @Override
  public void onMidiProgramChange(MidiInputDevice sender, int cable, int channel, int program) {
  }

  @Override
  public void onMidiChannelAftertouch(MidiInputDevice sender, int cable, int channel, int pressure) {
  }

  @Override public void onMidiSystemCommonMessage(MidiInputDevice sender, int cable, byte[] bytes) {
  }

  @Override public void onMidiSingleByte(MidiInputDevice sender, int cable, int byte1) {
  }

  @Override public void onMidiRPNReceived(MidiInputDevice sender, int cable, int channel, int function,
      int value, int command) {
  }

  @Override public void onMidiNRPNReceived(MidiInputDevice sender, int cable, int channel,
      int function, int value, int command) {
  }

  @Override public void onMidiMiscellaneousFunctionCodes(MidiInputDevice sender, int cable,
      int byte1, int byte2, int byte3) {
  }

  @Override
  public void onMidiCableEvents(MidiInputDevice sender, int cable, int byte1, int byte2, int byte3) {
  }
}
