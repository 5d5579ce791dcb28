// Stand-in for the USB MIDI driver the app ships under jp.selronia.driver (not served): the messages
// a MidiInputDevice reads from the piano.
package jp.selronia.driver.midi.listener;

import jp.selronia.driver.midi.device.MidiInputDevice;

public interface OnMidiInputEventListener {
    void onMidiMiscellaneousFunctionCodes(MidiInputDevice sender, int cable, int byte1, int byte2, int byte3);

    void onMidiCableEvents(MidiInputDevice sender, int cable, int byte1, int byte2, int byte3);

    void onMidiSystemCommonMessage(MidiInputDevice sender, int cable, byte[] bytes);

    void onMidiSystemExclusive(MidiInputDevice sender, int cable, byte[] systemExclusive);

    void onMidiNoteOff(MidiInputDevice sender, int cable, int channel, int note, int velocity);

    void onMidiNoteOn(MidiInputDevice sender, int cable, int channel, int note, int velocity);

    void onMidiPolyphonicAftertouch(MidiInputDevice sender, int cable, int channel, int note, int pressure);

    void onMidiControlChange(MidiInputDevice sender, int cable, int channel, int function, int value);

    void onMidiProgramChange(MidiInputDevice sender, int cable, int channel, int program);

    void onMidiChannelAftertouch(MidiInputDevice sender, int cable, int channel, int pressure);

    void onMidiPitchWheel(MidiInputDevice sender, int cable, int channel, int amount);

    void onMidiSingleByte(MidiInputDevice sender, int cable, int byte1);

    void onMidiRPNReceived(MidiInputDevice sender, int cable, int channel, int function, int value, int command);

    void onMidiNRPNReceived(MidiInputDevice sender, int cable, int channel, int function, int value, int command);
}
