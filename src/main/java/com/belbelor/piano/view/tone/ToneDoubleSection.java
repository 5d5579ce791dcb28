/*
 * Double-tone section: its default selection is mode 1, and activating it wires the reset button,
 * sets doubleMode alone and sends the saved pair through playDualTone.
 */
package com.belbelor.piano.view.tone;

import android.view.View;
import android.widget.Button;

import com.piano86.R;

/**
 * 多重音
 */
public class ToneDoubleSection extends ToneBaseSectionView {

    private Button resetButton;

    public ToneDoubleSection() {
        super();
    }

    @Override
    public void applyDefaultSelection() {
        this.setSectionMode(true, 1);
    }

    @Override
    public void activate() {
        resetButton = (Button) this.findViewById(R.id.bt_reset);
        // A new listener replaces any earlier one each time activate runs.
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToneDoubleSection.this.resetToDefaults();
            }
        });

        doubleMode = true;
        resizeMode = false;

        sendTones();
    }

    public void refresh() {
    }
}
