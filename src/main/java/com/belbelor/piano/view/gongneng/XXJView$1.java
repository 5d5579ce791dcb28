package com.belbelor.piano.view.gongneng;

import android.view.View;

import com.belbelor.midi.MidiManager;

class XXJView$1 implements View.OnClickListener {
    XXJView owner;

    @Override
    public void onClick(View view) {
        // Does nothing when there is no seek bar.
        if (owner.levelSeekBar != null) {
            // The bar goes to 15 while the label and light code take the default code. These are
            // set separately, not derived from each other.
            owner.levelSeekBar.setProgress(49 - 34);
            owner.showLevel(MidiManager.PianoKeyLight.getDefaultLightCode());
            MidiManager.PianoKeyLight.setLightCode(MidiManager.PianoKeyLight.getDefaultLightCode(), MidiManager.PianoKeyLight.getDefaultLightCode());
            owner.handler.sendEmptyMessage(3);
        }
    }
}
