package com.evtania.entity;

import jp.selronia.driver.midi.device.MidiInputDevice;

/**
 * A system exclusive message handed from the MIDI input thread to the main thread.
 */
public class MidiSystemExMessage {
    public byte[] mSystemBytes;
    public MidiInputDevice mMidiInputDevice;
}
