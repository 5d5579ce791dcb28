package com.evtania.entity;

import jp.selronia.driver.midi.device.MidiInputDevice;

/**
 * A note-on handed from the MIDI input thread to the main thread.
 */
public class MidiOnMessage {
    public int note;
    public int vol;
    public int trackid;
    public MidiInputDevice mMidiInputDevice;
}
