/*
 * Joins the MIDI driver's device-attached and device-detached callbacks into one interface and
 * adds nothing of its own.
 */
package com.belbelor.listener;

import jp.selronia.driver.midi.listener.OnMidiDeviceAttachedListener;
import jp.selronia.driver.midi.listener.OnMidiDeviceDetachedListener;

public interface BaseEntryActivityMidiListener extends OnMidiDeviceAttachedListener,
        OnMidiDeviceDetachedListener {

}
