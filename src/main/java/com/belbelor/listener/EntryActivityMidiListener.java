/*
 * Adds note-on and note-off callbacks to the attach and detach pair; MidiControllerImpl implements
 * it to drive a Player.
 */
package com.belbelor.listener;

import jp.selronia.driver.midi.device.MidiInputDevice;

public interface EntryActivityMidiListener extends BaseEntryActivityMidiListener{


    void onNoteOn(MidiInputDevice sender, int cable, int channel, int note, int velocity);

    void onNoteOff(MidiInputDevice sender, int cable, int channel, int note, int velocity);
}
