/*
 * Splits one EntryActivityMidiListener into two targets: USB attach and detach events go to the
 * entry-activity listener, and note-on and note-off events go to the MIDI-react listener. Either
 * target may be null, and its events are then dropped without error.
 */
package com.belbelor.kara.impl;

import android.hardware.usb.UsbDevice;

import com.belbelor.listener.BaseEntryActivityMidiListener;
import com.belbelor.listener.BaseMidiReactListener;
import com.belbelor.listener.EntryActivityMidiListener;

import jp.selronia.driver.midi.device.MidiInputDevice;

public class MidiEventHandlerImpl implements EntryActivityMidiListener {

    private BaseMidiReactListener midiReactListener;
    private BaseEntryActivityMidiListener entryActivityListener;

    public MidiEventHandlerImpl(BaseMidiReactListener midiReactListener, BaseEntryActivityMidiListener entryActivityListener) {
        this.midiReactListener = midiReactListener;
        this.entryActivityListener = entryActivityListener;
    }

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {
        if(entryActivityListener != null)
            entryActivityListener.onDeviceDetached(usbDevice);
    }

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {
        if(entryActivityListener != null)
            entryActivityListener.onDeviceAttached(usbDevice);
    }

    @Override
    public void onNoteOn(MidiInputDevice midiInputDevice, int i, int i1, int i2, int i3) {
        // The four note arguments are passed through unchanged and in the same order; this class
        // does not read them.
        if(midiReactListener != null)
            midiReactListener.onNoteOn(midiInputDevice, i, i1, i2, i3);
    }

    @Override
    public void onNoteOff(MidiInputDevice midiInputDevice, int i, int i1, int i2, int i3) {
        if(midiReactListener != null)
            midiReactListener.onNoteOff(midiInputDevice, i, i1, i2, i3);
    }
}
