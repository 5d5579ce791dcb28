package jp.selronia.driver.midi.listener;

import com.belbelor.listener.EntryActivityMidiListener;

import jp.selronia.driver.midi.device.MidiOutputDevice;

/**
 * The app's side of the USB MIDI link: the Activity that holds the device hands out its output and
 * takes the listener that MIDI input goes to.
 */
public interface I_PlayerInteractionListener {
    MidiOutputDevice getOutputDevice();

    void setMidiListener(EntryActivityMidiListener midiListener);
}
