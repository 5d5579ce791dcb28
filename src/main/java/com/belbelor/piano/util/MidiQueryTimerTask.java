/*
 * Timer job that, on each run, sends a MIDI reset sysex message to the output device currently
 * returned by PianoInterfaceManager.
 */
package com.belbelor.piano.util;

import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.midi.MidiManager;

import java.util.TimerTask;

/**
 * Midi Reset定时任务
 */
public class MidiQueryTimerTask extends TimerTask {
    @Override
    public void run() {
        MidiManager.getInstance().sendResetSysex(PianoInterfaceManager.getOutputDevice());
    }
}
