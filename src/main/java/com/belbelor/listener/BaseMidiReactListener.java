/*
 * Callback pair for note-on and note-off from a MIDI input device, each given cable, channel, note
 * and velocity.
 */
package com.belbelor.listener;

import jp.selronia.driver.midi.device.MidiInputDevice;

public interface BaseMidiReactListener {
    void onNoteOn(MidiInputDevice sender, int cable, int channel, int note, int velocity);

    void onNoteOff(MidiInputDevice sender, int cable, int channel, int note, int velocity);
}
