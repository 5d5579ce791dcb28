package com.belbelor.piano.view.gongneng;

import android.widget.SeekBar;

import com.belbelor.midi.MidiManager;

class XXJView$2 implements SeekBar.OnSeekBarChangeListener {
    XXJView owner;

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The first change clears all key states once; needsReset then skips this on later
        // changes.
        if (!MidiManager.needsReset) {
            MidiManager.getInstance().sendAllKeyState(MidiManager.getOutputDevice(), 0);
            MidiManager.needsReset = true;
        }

        // Progress is shifted by one, so progress 0 gives code 1. The byte cast wraps values above
        // 127.
        MidiManager.PianoKeyLight.setLightCode((byte) (seekBar.getProgress() + 1), (byte) (seekBar.getProgress() + 1));

        owner.showLevel(seekBar.getProgress() + 1);

        owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
