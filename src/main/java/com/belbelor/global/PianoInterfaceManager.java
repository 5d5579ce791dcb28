/*
 * Static bridge to an I_PlayerInteractionListener delegate. Output device lookups and MIDI
 * listener registration are forwarded to it, and GBtanStatus obtains its output device here. It
 * also receives MidiManager connection callbacks, which only log.
 */
package com.belbelor.global;

import com.belbelor.listener.EntryActivityMidiListener;
import com.belbelor.midi.MidiManager;
import com.evtania.util.Logger;

import jp.selronia.driver.midi.device.MidiOutputDevice;
import jp.selronia.driver.midi.listener.I_PlayerInteractionListener;

public class PianoInterfaceManager implements MidiManager.OnConnectChangeListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PianoInterfaceManager instance = new PianoInterfaceManager();

    private static I_PlayerInteractionListener deviceListener;
    /**
     * Private and never reassigned, so every log call in this class is skipped.
     */
    private static boolean logEnabled = false;
    private static String TAG = "MidiOutputDeviceManager";

    /**
     * The instance that listens to MidiManager for connection changes.
     */
    public static PianoInterfaceManager getInstance() {
        return instance;
    }

    @Override
    public void onMidiNoteRecive() {
        if(logEnabled){
            Logger.logDebug(TAG,"onMidiNoteRecive");
        }
    }

    @Override
    public void onMidiDisconnect() {
        if(logEnabled){
            Logger.logDebug(TAG,"onMidiDisconnect");
        }
    }

    public static MidiOutputDevice getOutputDevice(){
        if(logEnabled){
            // The logged value is true when a delegate is set.
            Logger.logDebug(TAG,"getOutputDevice isInstanceNull:" + String.valueOf(deviceListener != null));
        }
        // Null until setDelegate supplies a delegate.
        if(deviceListener != null)
            return deviceListener.getOutputDevice();
        return null;
    }

    public static void setDelegate(I_PlayerInteractionListener delegate){
        if(logEnabled){
            Logger.logDebug(TAG,"setGetMidiOutputDeviceDelegate");
        }
        PianoInterfaceManager.deviceListener = delegate;
    }

    public static void setMidiListener(EntryActivityMidiListener midiListener) {
        // A listener given before setDelegate is dropped, not stored for later.
        if(deviceListener == null)
            return;
        deviceListener.setMidiListener(midiListener);
    }
}
