package com.evtania.entity;

/**
 * Debug event posted on the greenrobot EventBus: one system exclusive message sent to the piano.
 */
public class MidiSignal {
    public byte[] bytes;

    public static MidiSignal getSignal(byte[] bytes) {
        MidiSignal signal = new MidiSignal();
        signal.bytes = bytes;
        return signal;
    }
}
