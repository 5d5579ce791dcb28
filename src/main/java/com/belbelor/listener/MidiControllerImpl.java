/*
 * Routes USB device events and MIDI note events to a Player. Attach events reach the player only
 * in kara mode, while detach events always do. Each note-on is first echoed as a key press to the
 * piano output device unless GBtanStatus is enabled; the note is then used to score hits or to
 * step a paused play. After releasePlayer nulls the player, only the echo remains.
 */
package com.belbelor.listener;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.belbelor.control.player.Player;
import com.belbelor.global.GBtanStatus;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.midi.MidiManager;

import jp.selronia.driver.midi.device.MidiInputDevice;

public class MidiControllerImpl implements EntryActivityMidiListener {

    private Player player;

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {
        if (player==null){
            return;
        }
        if (player.isKaraMode()) {
            player.onDeviceAttached(usbDevice);
        }
    }

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {
        if (player == null) {
            return;
        }
        player.onDeviceDetached(usbDevice);
    }

    @Override
    public void onNoteOn(MidiInputDevice sender, int cable, int channel, int note, int velocity) {


        if (!GBtanStatus.getInstance().enabled) {
            MidiManager.getInstance().sendKeyPress(PianoInterfaceManager.getOutputDevice(), note);
        }

        if (player == null) {
            return;
        }

        boolean isPlaying = Player.playing;
        // While playing in kara mode, only notes 21 to 107 are passed on as hits.
        if (isPlaying && player.isKaraMode()) {
            if (note >= 21 && note < 108) {
                player.checkHit(note);
            }
        } else if (!isPlaying) {

            // When not playing, a note steps ahead only after play has started and while
            // GBtanStatus is paused; note 0 never does.
            if (Player.playStarted) {
                if (GBtanStatus.getInstance().paused) {
                    if (note != 0 && player.isNoteInRange(channel, note)) {
                        player.skipToNextNote();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onNoteOff(MidiInputDevice sender, int cable, int channel, int note, int velocity) {

    }


    public MidiControllerImpl(Context context, Player player) {
        this.player = player;
    }

    public void releasePlayer() {
        this.player = null;
    }
}
